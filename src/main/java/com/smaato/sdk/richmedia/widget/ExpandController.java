/*
 * Moves a view into a Dialog over the current activity, wrapped in a ClosableView, and reports
 * close-button display, close clicks, back-key releases and failure to an ExpandListener. The
 * dialog field is the state shared between expand and dismiss, so dismiss only acts after a
 * successful expand.
 */
package com.smaato.sdk.richmedia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.smaato.sdk.core.lifecycle.ActivityProvider;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.richmedia.util.ViewUtils;
import com.smaato.sdk.richmedia_light.R;

public final class ExpandController {

    public interface ExpandListener {
        void onCloseButtonShown(ImageButton closeButton);

        void onCloseClicked(ImageButton closeButton);

        void onFailedToExpand();
    }

    public Dialog dialog;

    public void expand(View child, ExpandListener listener) {
        final Activity activity = ActivityProvider.get().getCurrentActivity();
        // With no current activity the listener gets onFailedToExpand and the dialog field keeps
        // its previous value.
        if (activity == null) {
            listener.onFailedToExpand();
            return;
        }
        final ClosableView closableView = new ClosableView(activity);
        closableView.setOnCloseClickListener(() -> handleCloseClick(listener, closableView));
        // The child must be detached first, because Android refuses to add a view that still has a
        // parent.
        ViewUtils.removeFromParent(child);
        closableView.addContent(child);

        dialog = new Dialog(activity, R.style.smaato_sdk_richmedia_expandable_dialog);
        dialog.setContentView(closableView);
        // Outside taps cannot close it, leaving the close button and back key as the ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(dialog -> onDialogShown(listener, closableView, dialog));
        dialog.setOnKeyListener((dialog, keyCode, event) -> onBackKey(listener, closableView, dialog, keyCode, event));
        dialog.show();
    }

    public void dismiss() {
        Objects.onNotNull(dialog, this::dismissDialog);
    }

    private void dismissDialog(Dialog dialog) {
        dialog.dismiss();
        // Clearing the field makes a second dismiss a no-op.
        this.dialog = null;
    }

    private boolean onBackKey(ExpandListener listener, ClosableView closableView, DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key release counts, so one back press notifies once instead of twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            notifyCloseClicked(listener, closableView);
        }

        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
        return false;
    }

    public final void notifyCloseClicked(ExpandListener listener, ClosableView closableView) {
        listener.onCloseClicked(closableView.getCloseButton());
    }

    private void handleCloseClick(ExpandListener listener, ClosableView closableView) {
        notifyCloseClicked(listener, closableView);
    }

    public static void onDialogShown(ExpandListener listener, ClosableView closableView, DialogInterface dialog) {
        listener.onCloseButtonShown(closableView.getCloseButton());
    }
}
