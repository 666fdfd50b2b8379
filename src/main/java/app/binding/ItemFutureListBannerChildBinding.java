/*
 * Binds the item_future_list_banner_child layout. inflate creates the tree and bind finds seven
 * required children by id, then wraps them with the root RelativeLayout. Lookups run in a fixed
 * order and stop at the first absent view, whose resource name goes into the thrown
 * NullPointerException.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.albemex.drama.R;

public final class ItemFutureListBannerChildBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView bg;

  @NonNull
  public final ImageView btnCollect;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView log;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the views in field order with no null checks, so only bind guarantees that they exist.
   */
  public ItemFutureListBannerChildBinding(@NonNull RelativeLayout rootView, @NonNull TextView bg,
      @NonNull ImageView btnCollect, @NonNull CardView card, @NonNull ImageView ivCover,
      @NonNull TextView log, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnCollect = btnCollect;
    this.card = card;
    this.ivCover = ivCover;
    this.log = log;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFutureListBannerChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only lends layout parameters; attaching happens below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_future_list_banner_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFutureListBannerChildBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named below.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both bg and card are absent, the exception
      // names bg, the first one checked.
      id = R.id.bg;
      TextView bg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_collect;
      ImageView btnCollect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.log;
      TextView log = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (log == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the root cast fails with
      // ClassCastException if the layout root is not a RelativeLayout.
      return new ItemFutureListBannerChildBinding((RelativeLayout) rootView, bg, btnCollect, card,
          ivCover, log, tvDesc, tvTitle);
    }
    // Turns the integer id into its resource name, so the message names the missing view instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
