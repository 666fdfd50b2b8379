/* Stand-in for XPopup (com.lxj:xpopup, not served here): a popup centred in the window, its layout
 * getImplLayoutId() sized by getPopupWidth/Height (0: wrap content) capped by getMaxWidth/Height. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    private View implView;
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        addView(centerPopupContainer, new LayoutParams(-2, -2, Gravity.CENTER));
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() == 0) return;
        implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
        contentView = implView;
        int w = size(getPopupWidth(), getMaxWidth()), h = size(getPopupHeight(), getMaxHeight());
        centerPopupContainer.addView(implView, new LayoutParams(w != 0 ? w : implView.getLayoutParams().width, h != 0 ? h : implView.getLayoutParams().height));
    }

    private static int size(int want, int max) {
        return want > 0 && max > 0 ? Math.min(want, max) : want > 0 ? want : 0;
    }

    @Override
    public View getPopupImplView() {
        return implView;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }
}
