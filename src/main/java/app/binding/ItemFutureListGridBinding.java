/*
 * Binds the five child views of the item_future_list_grid layout, two images and three texts,
 * under a ConstraintLayout root. bind looks each id up in turn and stops at the first one missing,
 * throwing a NullPointerException with its resource name. inflate creates the tree and then calls
 * bind.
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

public final class ItemFutureListGridBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCollect;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  /**
   * Assigns fields with no checks; the binding is only as complete as the views passed in.
   */
  public ItemFutureListGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCollect, @NonNull ImageView ivCover, @NonNull TextView tvTag,
      @NonNull TextView tvTitle, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnCollect = btnCollect;
    this.ivCover = ivCover;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFutureListGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even though it is not attached here. When attachToParent
    // is true, parent is used directly, so it must be non-null.
    View root = inflater.inflate(R.layout.item_future_list_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFutureListGridBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Before each search, the id is recorded so that a break out of this block reports the right
    // view. For example, if tv_tag is absent, id equals R.id.tv_tag when the block exits.
    missingId: {
      id = R.id.btn_collect;
      ImageView btnCollect = ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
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

      // Throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new ItemFutureListGridBinding((ConstraintLayout) rootView, btnCollect, ivCover, tvTag,
          tvTitle, tvTotal);
    }
    // The resource name, rather than the raw integer, makes the error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
