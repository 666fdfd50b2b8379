/*
 * Binds the nine child views of the fragment_discover_item layout to final fields under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which looks up each id in
 * a fixed order. The first id not found stops the search and is reported by resource name in a
 * NullPointerException, so bind either sets every field or returns no binding.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;

public final class FragmentDiscoverItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnAllIndex;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final FrameLayout flSpeed;

  @NonNull
  public final LinearLayout llDramaIntro;

  @NonNull
  public final LinearLayout llSpeedLongTip;

  @NonNull
  public final FrameLayout shortPlayContainer;

  @NonNull
  public final TextView tvShortDesc;

  @NonNull
  public final TextView tvShortTitle;

  @NonNull
  public final TextView tvSpeedLongTip;

  /**
   * Stores the views as given and performs no checks; bind is the path that guarantees each one
   * was found.
   */
  public FragmentDiscoverItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAllIndex, @NonNull ImageView favorite, @NonNull FrameLayout flSpeed,
      @NonNull LinearLayout llDramaIntro, @NonNull LinearLayout llSpeedLongTip,
      @NonNull FrameLayout shortPlayContainer, @NonNull TextView tvShortDesc,
      @NonNull TextView tvShortTitle, @NonNull TextView tvSpeedLongTip) {
    this.rootView = rootView;
    this.btnAllIndex = btnAllIndex;
    this.favorite = favorite;
    this.flSpeed = flSpeed;
    this.llDramaIntro = llDramaIntro;
    this.llSpeedLongTip = llSpeedLongTip;
    this.shortPlayContainer = shortPlayContainer;
    this.tvShortDesc = tvShortDesc;
    this.tvShortTitle = tvShortTitle;
    this.tvSpeedLongTip = tvSpeedLongTip;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root take layout params from it. The manual
    // addView that follows means parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_discover_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // The lookups run in field order, and each writes its id to id before searching. If both
    // fl_speed and ll_drama_intro were absent, for example, the error would name fl_speed, because
    // it is checked first.
    missingId: {
      id = R.id.btn_all_index;
      ImageView btnAllIndex = ViewBindings.findChildViewById(rootView, id);
      if (btnAllIndex == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.fl_speed;
      // findChildViewById searches the root's descendants, so a view nested at any depth under the
      // root is found.
      FrameLayout flSpeed = ViewBindings.findChildViewById(rootView, id);
      if (flSpeed == null) {
        break missingId;
      }

      id = R.id.ll_drama_intro;
      LinearLayout llDramaIntro = ViewBindings.findChildViewById(rootView, id);
      if (llDramaIntro == null) {
        break missingId;
      }

      id = R.id.ll_speed_long_tip;
      LinearLayout llSpeedLongTip = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedLongTip == null) {
        break missingId;
      }

      id = R.id.short_play_container;
      FrameLayout shortPlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (shortPlayContainer == null) {
        break missingId;
      }

      id = R.id.tv_short_desc;
      TextView tvShortDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShortDesc == null) {
        break missingId;
      }

      id = R.id.tv_short_title;
      TextView tvShortTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShortTitle == null) {
        break missingId;
      }

      id = R.id.tv_speed_long_tip;
      TextView tvSpeedLongTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLongTip == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout root is not a ConstraintLayout;
      // this is checked only after all nine views are found.
      return new FragmentDiscoverItemBinding((ConstraintLayout) rootView, btnAllIndex, favorite,
          flSpeed, llDramaIntro, llSpeedLongTip, shortPlayContainer, tvShortDesc, tvShortTitle,
          tvSpeedLongTip);
    }
    // Reached only through a break. By that point id holds the last id tried, which is the one
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
