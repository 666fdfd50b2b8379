/*
 * Binds the activity_new_splash layout, whose ConstraintLayout root holds a centre logo, a frame
 * container, a seek bar and a name text. inflate creates the tree from that layout, adds it to
 * parent only when asked, and passes the root to bind. bind finds four children by id and throws
 * NullPointerException naming the first one not found. The @NonNull marks state that every field
 * and return value is expected to be non-null once bind succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySplashBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView logoCenter;

    /**
     * Same object as rootView. bind sets it from the root itself rather than by an id lookup, so
     * the layout's root needs no id of its own.
     */
    @NonNull
    public final ConstraintLayout splashRoot;

    @NonNull
    public final FrameLayout splashContainer;

    @NonNull
    public final AppCompatSeekBar splashProgress;

    @NonNull
    public final TextView tvName;

    public ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logoCenter,
            @NonNull ConstraintLayout splashRoot, @NonNull FrameLayout splashContainer,
            @NonNull AppCompatSeekBar splashProgress, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.logoCenter = logoCenter;
        this.splashRoot = splashRoot;
        this.splashContainer = splashContainer;
        this.splashProgress = splashProgress;
        this.tvName = tvName;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; when it is true, addView dereferences
     * it.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout resource is activity_new_splash, which this class binds despite its name.
        @NonNull View root = inflater.inflate(R.layout.activity_new_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block at the first missing view, whose id is then reported.
        int id;
        // Lookups run in the order logo_center, splash_container, splash_progress, tv_name. If
        // several views are missing, only the first in this order is reported.
        missingId: {
            id = R.id.logo_center;
            ImageView logoCenter = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoCenter == null) {
                break missingId;
            }

            // The root is cast before splash_container is looked up. A root that is not a
            // ConstraintLayout throws ClassCastException instead of the NullPointerException used
            // for missing children.
            ConstraintLayout splashRoot = (ConstraintLayout) rootView;

            id = R.id.splash_container;
            FrameLayout splashContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (splashContainer == null) {
                break missingId;
            }

            id = R.id.splash_progress;
            AppCompatSeekBar splashProgress = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (splashProgress == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ActivitySplashBinding((ConstraintLayout) rootView, logoCenter, splashRoot,
                    splashContainer, splashProgress, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
