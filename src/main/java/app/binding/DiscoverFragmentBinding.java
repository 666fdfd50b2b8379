/*
 * Holds typed references to the views of the discover fragment layout, so callers can reach them
 * without repeated lookups. inflate builds the layout from its resource, attaches it to the parent
 * if asked, and hands the root to bind. bind resolves each child by ID, and the constructor stores
 * the results in final fields that never change afterwards. If any of the nine required children
 * is absent, bind throws a NullPointerException instead of returning a partial binding.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.albemex.drama.R;
import com.albemex.drama.view.Image;

public final class DiscoverFragmentBinding {
  /**
   * The inflated layout root; bind casts it to ConstraintLayout, so a root of a different type
   * fails there with a ClassCastException.
   */
  public final ConstraintLayout rootView;

  public final ConstraintLayout clLoading;

  public final TextView clLoadingLoading;

  public final ConstraintLayout clNetwork;

  public final Image iconImage;

  public final LottieAnimationView loadingView;

  public final ImageView networkErr;

  public final ViewPager2 pager;

  public final AppCompatButton retryButton;

  public final TextView tvTip;

  /**
   * Stores the given views without any null check; bind is the path that guarantees all of them
   * are non-null.
   */
  public DiscoverFragmentBinding(ConstraintLayout rootView,
      ConstraintLayout clLoading,
      TextView clLoadingLoading, ConstraintLayout clNetwork,
      Image iconImage, LottieAnimationView loadingView,
      ImageView networkErr, ViewPager2 pager, AppCompatButton retryButton,
      TextView tvTip) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.clLoadingLoading = clLoadingLoading;
    this.clNetwork = clNetwork;
    this.iconImage = iconImage;
    this.loadingView = loadingView;
    this.networkErr = networkErr;
    this.pager = pager;
    this.retryButton = retryButton;
    this.tvTip = tvTip;
  }

  /**
   * Returns the root stored at construction, the view that contains every bound child.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DiscoverFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters and the view is added by hand below; this way bind always receives the layout
    // root, not the parent.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DiscoverFragmentBinding bind(View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID that failed. Lookups
    // run in a fixed order, so if several views are missing only the first one is reported: with
    // both pager and tv_tip absent, the message names pager.
    missingId: {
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

      id = R.id.icon_image;
      Image iconImage = (Image) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loadingView =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.network_err;
      ImageView networkErr = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (networkErr == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.retry;
      AppCompatButton retryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only after all nine lookups found a view, so no field of the binding is ever null.
      return new DiscoverFragmentBinding((ConstraintLayout) rootView, clLoading,
          clLoadingLoading, clNetwork, iconImage, loadingView, networkErr, pager, retryButton,
          tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
