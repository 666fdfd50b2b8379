/*
 * Binds the popup_recommend layout's banner, two images, frame layout and text view under a
 * ConstraintLayout root. bind searches the tree for each id in turn and stops at the first one
 * missing, throwing a NullPointerException that names it. inflate builds the tree and then calls
 * bind.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;
import com.youth.banner.Banner;

public final class PopupRecommendBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the view whose id is home_banner, not a view named banner.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final ImageView ivRecommendTitle;

  @NonNull
  public final FrameLayout rlViewpager;

  @NonNull
  public final TextView watchNow;

  public PopupRecommendBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView ivDialogClose, @NonNull ImageView ivRecommendTitle,
      @NonNull FrameLayout rlViewpager, @NonNull TextView watchNow) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivDialogClose = ivDialogClose;
    this.ivRecommendTitle = ivRecommendTitle;
    this.rlViewpager = rlViewpager;
    this.watchNow = watchNow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without the root being attached. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.popup_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRecommendBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Every lookup first records its id, so leaving the block early carries the missing view's id
    // to the error below.
    missingId: {
      id = R.id.home_banner;
      // The found view must be a Banner or a subclass, because findChildViewById returns it with
      // this variable's type.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_dialog_close;
      ImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.iv_recommend_title;
      ImageView ivRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendTitle == null) {
        break missingId;
      }

      id = R.id.rl_viewpager;
      FrameLayout rlViewpager = ViewBindings.findChildViewById(rootView, id);
      if (rlViewpager == null) {
        break missingId;
      }

      id = R.id.watch_now;
      TextView watchNow = ViewBindings.findChildViewById(rootView, id);
      if (watchNow == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new PopupRecommendBinding((ConstraintLayout) rootView, banner, ivDialogClose,
          ivRecommendTitle, rlViewpager, watchNow);
    }
    // getResourceName turns the id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
