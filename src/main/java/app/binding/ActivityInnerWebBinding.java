/*
 * Holds direct references to the views of the activity_inner_web layout: a web view, a close
 * button, a page title, a loading overlay with an animation, and a network-error overlay with a
 * retry button. inflate builds the view tree from that layout, adds it to a parent only when
 * asked, and hands the root to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first id it cannot find. All fields are final, so one instance
 * stays tied to the single view tree it was bound from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.albemex.drama.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances normally come from inflate or bind; the public constructor stores whatever views it is
 * given without checking them.
 */
public final class ActivityInnerWebBinding {
    public final LinearLayout rootView;

    public final LinearLayout angWebContainer;

    public final ImageView btnClose;

    public final ConstraintLayout clLoading;

    public final TextView clLoadingLoading;

    public final ConstraintLayout clNetwork;

    public final LottieAnimationView loading;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it is the same LinearLayout
     * as rootView.
     */
    public final LinearLayout container;

    public final ImageView networkErr;

    public final TextView pageTitle;

    public final AppCompatButton retry;

    public final TextView tvTip;

    public final WebView webContent;

    public ActivityInnerWebBinding(LinearLayout rootView, LinearLayout angWebContainer,
            ImageView btnClose, ConstraintLayout clLoading, TextView clLoadingLoading,
            ConstraintLayout clNetwork, LottieAnimationView loading, LinearLayout container,
            ImageView networkErr, TextView pageTitle, AppCompatButton retry, TextView tvTip,
            WebView webContent) {
        this.rootView = rootView;
        this.angWebContainer = angWebContainer;
        this.btnClose = btnClose;
        this.clLoading = clLoading;
        this.clLoadingLoading = clLoadingLoading;
        this.clNetwork = clNetwork;
        this.loading = loading;
        this.container = container;
        this.networkErr = networkErr;
        this.pageTitle = pageTitle;
        this.retry = retry;
        this.tvTip = tvTip;
        this.webContent = webContent;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater creates no layout params for the root and nothing is attached,
     * so the caller must add getRoot() to a hierarchy itself.
     */
    public static ActivityInnerWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityInnerWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params that suit parent
        // without attaching. Attaching is done explicitly below, so bind always receives the
        // inflated root rather than parent.
        View root = inflater.inflate(R.layout.activity_inner_web, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException if any of the eleven id lookups returns null. The root must be a
     * LinearLayout, because it is cast to one for both rootView and container.
     */
    public static ActivityInnerWebBinding bind(View rootView) {
        // Each lookup leaves the block at the first missing view, whose id is then reported.
        int id;
        // The labeled block lets each failed lookup jump straight to the error code after it, with
        // id still holding the id that failed. Reaching the return inside means every view was
        // found.
        missingId: {
            id = R.id.ang_web_container;
            LinearLayout angWebContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (angWebContainer == null) {
                break missingId;
            }

            id = R.id.btn_close;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.cl_loading;
            ConstraintLayout clLoading = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clLoading == null) {
                break missingId;
            }

            id = R.id.cl_loading_loading;
            TextView clLoadingLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (clLoadingLoading == null) {
                break missingId;
            }

            id = R.id.cl_network;
            ConstraintLayout clNetwork = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clNetwork == null) {
                break missingId;
            }

            id = R.id.loading;
            LottieAnimationView loading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // The root doubles as the container field. Because it is cast here between lookups, a
            // root of another type throws ClassCastException before network_err and the later
            // views are checked.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.network_err;
            ImageView networkErr = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (networkErr == null) {
                break missingId;
            }

            id = R.id.page_title;
            TextView pageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            id = R.id.retry;
            AppCompatButton retry = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (retry == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.web_content;
            WebView webContent = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webContent == null) {
                break missingId;
            }

            return new ActivityInnerWebBinding((LinearLayout) rootView, angWebContainer, btnClose,
                    clLoading, clLoadingLoading, clNetwork, loading, root, networkErr, pageTitle,
                    retry, tvTip, webContent);
        }
        // getResourceName turns the numeric id into its full resource name. For example, if only
        // the web view is missing, the message ends with a name ending in id/web_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
