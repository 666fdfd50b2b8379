/*
 * Binds the view tree inflated from R.layout.fragment_web to eight child views plus its
 * ConstraintLayout root. inflate() builds the tree without attaching it, optionally adds it to the
 * given parent, and then calls bind(). bind() looks up the eight ids in order and builds the
 * object only if all of them are present. The first missing id ends the chain with a
 * NullPointerException naming that id's resource.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.albemex.drama.R;

public final class FragmentWebBinding {

    public final ConstraintLayout rootLayout;

    /**
     * Comes from R.id.cl_loading. Field names here differ from their ids, so check bind() for the
     * id each field comes from.
     */
    public final ConstraintLayout loadingLayout;

    public final TextView loadingText;

    public final ConstraintLayout networkLayout;

    /**
     * Comes from R.id.loading. The cast in bind() throws ClassCastException if that id names a
     * view of another type.
     */
    public final LottieAnimationView loadingAnimation;

    public final ImageView networkErrImage;

    public final AppCompatButton retryButton;

    public final TextView tipText;

    public final WebView webContent;

    /**
     * Assigns the arguments without null or type checks. Only instances created by bind() are
     * guaranteed to have every field set.
     */
    public FragmentWebBinding(ConstraintLayout rootLayout, ConstraintLayout loadingLayout, TextView loadingText, ConstraintLayout networkLayout, LottieAnimationView loadingAnimation, ImageView networkErrImage, AppCompatButton retryButton, TextView tipText, WebView webContent) {
        this.rootLayout = rootLayout;
        this.loadingLayout = loadingLayout;
        this.loadingText = loadingText;
        this.networkLayout = networkLayout;
        this.loadingAnimation = loadingAnimation;
        this.networkErrImage = networkErrImage;
        this.retryButton = retryButton;
        this.tipText = tipText;
        this.webContent = webContent;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The parent is passed only so the inflater can build LayoutParams for the root that suit
     * viewGroup. Attaching is done by hand afterwards. When attachToParent is true, viewGroup must
     * not be null, and the view is already attached if bind() then throws.
     */
    public static FragmentWebBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.fragment_web, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // Any exception from bind() propagates out of inflate, and no binding is returned in that
        // case.
        return bind(view);
    }

    public static FragmentWebBinding bind(View view) {
        // i tracks the id being looked up, so the final throw names the first one not found.
        // Example: if the first five views are present, i equals R.id.retry at the throw.
        int i = R.id.cl_loading;
        ConstraintLayout loadingLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (loadingLayout != null) {
            i = R.id.cl_loading_loading;
            TextView loadingText = (TextView) ViewBindings.findChildViewById(view, i);
            if (loadingText != null) {
                i = R.id.cl_network;
                ConstraintLayout networkLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (networkLayout != null) {
                    i = R.id.loading;
                    LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(view, i);
                    if (loadingAnimation != null) {
                        i = R.id.network_err;
                        ImageView networkErrImage = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (networkErrImage != null) {
                            i = R.id.retry;
                            AppCompatButton retryButton = (AppCompatButton) ViewBindings.findChildViewById(view, i);
                            if (retryButton != null) {
                                i = R.id.tv_tip;
                                TextView tipText = (TextView) ViewBindings.findChildViewById(view, i);
                                if (tipText != null) {
                                    i = R.id.web_content;
                                    WebView webContent = (WebView) ViewBindings.findChildViewById(view, i);
                                    if (webContent != null) {
                                        // The root is cast only here, after all eight lookups have
                                        // succeeded. A root that is not a ConstraintLayout throws
                                        // ClassCastException rather than the missing-view error.
                                        return new FragmentWebBinding((ConstraintLayout) view, loadingLayout, loadingText, networkLayout, loadingAnimation, networkErrImage, retryButton, tipText, webContent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed null check. getResourceName converts i into a
        // package:id/name string.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
