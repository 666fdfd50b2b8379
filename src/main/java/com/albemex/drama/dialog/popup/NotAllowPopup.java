package com.albemex.drama.dialog.popup;

import analytics.Analytics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.o00ooO_2;
import com.albemex.drama.R;
import com.albemex.drama.bean.KeyValueParam;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class NotAllowPopup  extends CenterPopupView {

    public NotAllowPopup(Context context) {
        super(context);
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.layout_copyright_dialog;
    }

    /**
     * The popup is held to 301 by 360, the tallest of these centred popups, with each figure
     * passed through o00ooO_2.OooOo0O0Oo0O like the others.
     */
    @Override
    public int getMaxHeight() {
        return o00ooO_2.OooOo0O0Oo0O(360f);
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
        return o00ooO_2.OooOo0O0Oo0O(360);
    }

    @Override
    public void O00oo0o() {
        super.O00oo0o();
        List<KeyValueParam> params = new ArrayList<>();
        params.add(new KeyValueParam("action", "copyright_show"));
        Analytics.track("copyright", params);
        TextView button = o0o00.findViewById(R.id.not_allow_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list is built for each click, so every tap sends exactly one action
                // parameter.
                List<KeyValueParam> params = new ArrayList<>();
                params.add(new KeyValueParam("action", "copyright_click"));
                Analytics.track("copyright", params);
                oO0O0OOo0O();
            }
        });

    }
}
