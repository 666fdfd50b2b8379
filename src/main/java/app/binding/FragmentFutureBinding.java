/*
 * Binds the future fragment's layout to typed final fields. The layout holds a content list
 * alongside a loading panel and a network-error panel with a retry button. Only the three-argument
 * inflate is offered; it inflates the layout and hands the root to bind. bind finds the eight
 * children by id in declaration order and throws naming the first one absent, so it never returns
 * a partly filled binding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.albemex.drama.R;

public final class FragmentFutureBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout clLoading;

  public final TextView clLoadingLoading;

  public final ConstraintLayout clNetwork;

  public final RecyclerView contentList;

  public final LottieAnimationView loading;

  public final ImageView networkErr;

  public final AppCompatButton retry;

  public final TextView tvTip;

  public FragmentFutureBinding(ConstraintLayout rootView,
      ConstraintLayout clLoading, TextView clLoadingLoading,
      ConstraintLayout clNetwork, RecyclerView contentList,
      LottieAnimationView loading, ImageView networkErr,
      AppCompatButton retry, TextView tvTip) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.clLoadingLoading = clLoadingLoading;
    this.clNetwork = clNetwork;
    this.contentList = contentList;
    this.loading = loading;
    this.networkErr = networkErr;
    this.retry = retry;
    this.tvTip = tvTip;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentFutureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the return value is the layout root, not parent. Parent then receives
    // the root by hand, which fails with a NullPointerException if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_future, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFutureBinding bind(View rootView) {
    int id;
    // A missing view breaks out to the throw below. The variable id keeps the last tried id so the
    // message can name it.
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

      id = R.id.content_list;
      RecyclerView contentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      // This lookup comes after content_list, so a layout lacking both content_list and loading
      // reports content_list.
      id = R.id.loading;
      LottieAnimationView loading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.network_err;
      ImageView networkErr = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (networkErr == null) {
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

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentFutureBinding((ConstraintLayout) rootView, clLoading, clLoadingLoading,
          clNetwork, contentList, loading, networkErr, retry, tvTip);
    }
    // getResourceName turns the numeric id into its full resource name for the message. A failed
    // bind throws NullPointerException rather than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
