/* Stand-in for XPopup (com.lxj:xpopup, not served here): a popup shown in a full-window translucent
 * Dialog. show() builds the content once (addInnerContent, then onCreate), shows it (resizing for the
 * keyboard if moveUpToKeyboard), animates it in and calls onShow; dismiss() closes it and calls
 * onDismiss (and onDestroy if isDestroyOnDismiss); its Lifecycle is created with the content, resumed while
 * shown, destroyed when dismiss destroys it (its lifecycleScope coroutines end then). Back key and outside taps dismiss as the options say. */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created, showing;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Puts the popup's own content into its container. */
    protected void addInnerContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    public View getPopupImplView() {
        return null;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) return this;
        if (!created) {
            created = true;
            addInnerContent();
            View impl = getPopupImplView();
            if (impl != null) impl.setClickable(true);
            onCreate();
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        setBackgroundColor(popupInfo.hasShadowBg ? popupInfo.shadowBgColor : 0);
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this, new ViewGroup.LayoutParams(-1, -1));
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(d -> closed());
        Window w = dialog.getWindow();
        if (w != null) {
            w.setLayout(-1, -1);
            w.setSoftInputMode(popupInfo.moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        showing = true;
        dialog.show();
        animateIn();
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        post(this::onShow);
        return this;
    }

    public void dismiss() {
        if (showing && dialog != null) dialog.dismiss();
    }

    private void closed() {
        if (!showing) return;
        showing = false;
        dialog = null;
        lifecycle.setCurrentState(popupInfo.isDestroyOnDismiss ? Lifecycle.State.DESTROYED : Lifecycle.State.CREATED);
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) onDestroy();
    }

    private void animateIn() {
        View v = getPopupImplView();
        if (v == null || popupInfo.popupAnimation == null) return;
        float h = getResources().getDisplayMetrics().heightPixels / 2f;
        switch (popupInfo.popupAnimation) {
            case ScaleAlphaFromCenter: v.setScaleX(0.8f); v.setScaleY(0.8f); v.setAlpha(0f); break;
            case TranslateAlphaFromTop: v.setTranslationY(-h); v.setAlpha(0f); break;
            case TranslateAlphaFromBottom: v.setTranslationY(h); v.setAlpha(0f); break;
            case TranslateFromBottom: v.setTranslationY(h); break;
        }
        v.animate().scaleX(1f).scaleY(1f).alpha(1f).translationY(0f).setDuration(popupInfo.animationDuration).start();
    }
}
