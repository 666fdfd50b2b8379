/*
 * Binds the child views of the fragment_banner layout to typed fields and fails at once if any
 * required view is absent. inflate builds the layout and hands its root to bind; bind can also be
 * called on a root inflated elsewhere. The root ConstraintLayout is kept as both rootView and
 * container.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;

public final class FragmentBannerBinding {

    public final CardView cardView;

    public final ConstraintLayout container;

    public final TextView clickGesture;

    public final FrameLayout flVideo;

    public final CardView ivCardView;

    public final ImageView ivCover;

    public final ConstraintLayout rootView;

    public FragmentBannerBinding(ConstraintLayout rootView, ConstraintLayout container, CardView cardView, TextView clickGesture, FrameLayout flVideo, CardView ivCardView, ImageView ivCover) {
        this.rootView = rootView;
        this.container = container;
        this.cardView = cardView;
        this.clickGesture = clickGesture;
        this.flVideo = flVideo;
        this.ivCardView = ivCardView;
        this.ivCover = ivCover;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true. inflate is always called with false, so
     * the returned view is the layout root that bind expects.
     */
    public static FragmentBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_banner, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentBannerBinding bind(View rootView) {
        String name;
        // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
        // even when every child is present.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // i tracks the current id for the error message. Lookups run in the order cardView,
        // click_gesture, fl_video, ivCardView, iv_cover and stop at the first null.
        int i = R.id.cardView;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, i);
        if (cardView != null) {
            i = R.id.click_gesture;
            TextView clickGesture = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (clickGesture != null) {
                i = R.id.fl_video;
                FrameLayout flVideo = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                if (flVideo != null) {
                    i = R.id.ivCardView;
                    CardView ivCardView = (CardView) ViewBindings.findChildViewById(rootView, i);
                    if (ivCardView != null) {
                        i = R.id.iv_cover;
                        ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (ivCover != null) {
                            // container is passed twice, once as the root and once as the
                            // container field, so both fields refer to the same view.
                            return new FragmentBannerBinding(container, container, cardView, clickGesture, flVideo, ivCardView, ivCover);
                        }
                    }
                }
            }
        }
        name = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
