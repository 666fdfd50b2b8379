/*
 * Binds the eight child views of the item_future_list_hot layout under a ConstraintLayout root.
 * bind searches for each id in field order and throws a NullPointerException naming the first id
 * it cannot find. inflate builds the tree and then calls bind, so callers get either a full
 * binding or an exception.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;

public final class ItemFutureListHotBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCollect;

  /**
   * Typed as a TextView, so the btn_play view in the layout must be a TextView or one of its
   * subclasses.
   */
  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  /**
   * Stores the views without checking them; the null checks live in bind.
   */
  public ItemFutureListHotBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnCollect,
      @NonNull TextView btnPlay, @NonNull ImageView ivCover, @NonNull TextView tvDesc,
      @NonNull TextView tvNumber, @NonNull TextView tvTag, @NonNull TextView tvTitle,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnCollect = btnCollect;
    this.btnPlay = btnPlay;
    this.ivCover = ivCover;
    this.tvDesc = tvDesc;
    this.tvNumber = tvNumber;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFutureListHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root its layout params without attaching it. The later
    // addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_future_list_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFutureListHotBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Eight lookups run in sequence, each setting id first. A missing tv_number, for example, ends
    // the block with id equal to R.id.tv_number, and the lookups after it never run.
    missingId: {
      id = R.id.btn_collect;
      ImageView btnCollect = ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.btn_play;
      // findChildViewById returns the view with its compile-time type taken from this variable, so
      // the actual view must be assignable to TextView.
      TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so it throws ClassCastException
      // only when the views are all present and the root is not a ConstraintLayout.
      return new ItemFutureListHotBinding((ConstraintLayout) rootView, btnCollect, btnPlay,
          ivCover, tvDesc, tvNumber, tvTag, tvTitle, tvTotal);
    }
    // Only a break out of the labelled block reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
