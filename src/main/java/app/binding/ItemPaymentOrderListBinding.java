/*
 * Binds the rows of the item_payment_order_list layout: an icon and three text views under a
 * LinearLayout root, which is also kept a second time as rootCopy. bind looks up each child in
 * order and throws a NullPointerException with the resource name of the first one missing. inflate
 * builds the tree and then calls bind.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albemex.drama.R;

public final class ItemPaymentOrderListBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout rootCopy;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCoins;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvUsd;

  public ItemPaymentOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootCopy, @NonNull ImageView ivIcon, @NonNull TextView tvCoins,
      @NonNull TextView tvDate, @NonNull TextView tvUsd) {
    this.rootView = rootView;
    this.rootCopy = rootCopy;
    this.ivIcon = ivIcon;
    this.tvCoins = tvCoins;
    this.tvDate = tvDate;
    this.tvUsd = tvUsd;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params. parent must be non-null if
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_payment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentOrderListBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when children are missing.
      LinearLayout rootCopy = (LinearLayout) rootView;

      // Each id is assigned before its search, so a break leaves id naming the absent view. If
      // tv_date is missing, for example, the error names tv_date.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_coins;
      TextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_usd;
      TextView tvUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvUsd == null) {
        break missingId;
      }

      return new ItemPaymentOrderListBinding((LinearLayout) rootView, rootCopy, ivIcon, tvCoins,
          tvDate, tvUsd);
    }
    // Converts the stored id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
