/*
 * Binds the popup_tips layout: a ConstraintLayout root with a close image, a confirm button and a
 * description text. The only inflate takes a parent and an attach flag; it inflates without
 * attaching and adds the root to parent when asked. It then passes the root to bind, which looks
 * up the three children by id and throws NullPointerException with the resource name of the first
 * one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albemex.drama.R;

import androidx.viewbinding.ViewBindings;

public final class PopupTipsBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public final android.widget.ImageView btnClose;

    public final androidx.appcompat.widget.AppCompatButton btnConfirm;

    public final android.widget.TextView tvDesc;

    public PopupTipsBinding(androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.ImageView btnClose, androidx.appcompat.widget.AppCompatButton btnConfirm,
            android.widget.TextView tvDesc) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.tvDesc = tvDesc;
    }

    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    public static PopupTipsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns a binding on the popup root rather than on parent even when attaching, because
        // attaching happens afterwards through addView. parent must be non-null in that case.
        View root = inflater.inflate(R.layout.popup_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout; only the cast checks this, when the binding is built
     * after all three lookups succeed.
     */
    public static PopupTipsBinding bind(View rootView) {
        // Each lookup leaves the block at the first missing view, whose id is then reported.
        int id;
        missingId: {
            id = R.id.btn_close;
            android.widget.ImageView btnClose = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            androidx.appcompat.widget.AppCompatButton btnConfirm =
                    (androidx.appcompat.widget.AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            android.widget.TextView tvDesc = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            return new PopupTipsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, btnClose, btnConfirm,
                    tvDesc);
        }
        // id holds whichever of btn_close, btn_confirm and tv_desc, in that order, was first not
        // found. For example, if only tv_desc is missing, the name ends in id/tv_desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
