/*
 * Wraps the popup_loading layout, whose only required child is a LottieAnimationView. inflate
 * creates the layout and calls bind. bind returns the binding when the loading view exists and
 * otherwise throws, naming the missing id.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.albemex.drama.R;

public final class PopupLoadingBinding {

    public final LottieAnimationView loading;

    public final ConstraintLayout rootView;

    public PopupLoadingBinding(ConstraintLayout rootView, LottieAnimationView loading) {
        this.rootView = rootView;
        this.loading = loading;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true. Inflating with false makes the returned
     * view the popup's own root.
     */
    public static PopupLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.popup_loading, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PopupLoadingBinding bind(View rootView) {
        String name;
        int i = R.id.loading;
        LottieAnimationView loading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, i);
        if (loading != null) {
            // The root is cast only after the lookup succeeds; a root that is not a
            // ConstraintLayout throws ClassCastException.
            return new PopupLoadingBinding((ConstraintLayout) rootView, loading);
        }
        name = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
