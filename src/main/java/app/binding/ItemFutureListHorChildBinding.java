/*
 * Binds the item_future_list_hor_child layout to five typed child views under a ConstraintLayout
 * root. inflate builds the tree and delegates to bind, which finds each child by id and throws a
 * NullPointerException naming the first one it cannot find.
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

public final class ItemFutureListHorChildBinding {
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
   * Assigns the views without checks; bind is what ensures none is null.
   */
  public ItemFutureListHorChildBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemFutureListHorChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be built; the manual addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_future_list_hor_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFutureListHorChildBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named below.
    int id;
    missingId: {
      // Checks run in the order btn_collect, iv_cover, tv_tag, tv_title, tv_total. If tv_tag and
      // tv_total are both absent, id still holds tv_tag after the break, so tv_tag is the name
      // reported.
      id = R.id.btn_collect;
      ImageView btnCollect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // All five views were found; casting the root to ConstraintLayout throws ClassCastException
      // for any other root type.
      return new ItemFutureListHorChildBinding((ConstraintLayout) rootView, btnCollect, ivCover,
          tvTag, tvTitle, tvTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
