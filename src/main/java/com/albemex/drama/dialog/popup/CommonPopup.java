/*
 * Shows a fixed message in a centred popup built from layout_common_dialog; O00oo0o puts the text
 * into the tip view when it binds the layout.
 */
package com.albemex.drama.dialog.popup;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.o00ooO_2;
import com.albemex.drama.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CommonPopup extends CenterPopupView {
    public String message;

    /**
     * This leaves message null, so set the public field before O00oo0o runs or the tip view gets
     * no text.
     */
    public CommonPopup(Context context) {
        super(context);
    }

    public CommonPopup(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.layout_common_dialog;
    }

    /**
     * The same figures, 288 high and 301 wide, go to both the max getters and the popup size
     * getters.
     */
    @Override
    public int getMaxHeight() {
        return o00ooO_2.OooOo0O0Oo0O(288f);
    }

    @Override
    public int getMaxWidth() {
        return o00ooO_2.OooOo0O0Oo0O(301f);
    }

    @Override
    public int getPopupWidth() {
        return o00ooO_2.OooOo0O0Oo0O(301);
    }

    @Override
    public int getPopupHeight() {
        return o00ooO_2.OooOo0O0Oo0O(288);
    }

    @Override
    public void O00oo0o() {
        super.O00oo0o();
        TextView tipView = o0o00.findViewById(R.id.tip);
        tipView.setText(message);
    }
}
