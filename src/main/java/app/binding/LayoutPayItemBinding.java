/*
 * Binds the layout_pay_item layout. inflate builds it from the resource and bind resolves four
 * required children by id under a ConstraintLayout root. The root is exposed twice, as rootView
 * and rootLayout, both pointing to the same object. A missing child stops binding with a
 * NullPointerException that carries that child's resource name.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;

public final class LayoutPayItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView payItemBg;

  @NonNull
  public final TextView payItemLevel;

  @NonNull
  public final TextView payItemOther;

  @NonNull
  public final AppCompatButton payItemPay;

  /**
   * Stores the views without checking them; callers other than bind must pass non-null views
   * themselves.
   */
  public LayoutPayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView payItemBg,
      @NonNull TextView payItemLevel, @NonNull TextView payItemOther,
      @NonNull AppCompatButton payItemPay) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.payItemBg = payItemBg;
    this.payItemLevel = payItemLevel;
    this.payItemOther = payItemOther;
    this.payItemPay = payItemPay;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; attaching is done by hand next, so attachToParent
    // true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_pay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named below.
    int id;
    missingId: {
      // rootLayout is the root view itself rather than a looked-up child, so it needs no null
      // check; the cast fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Children are checked in the order background, level, other text, pay button; a layout
      // lacking both pay_item_other and pay_item_pay reports pay_item_other.
      id = R.id.pay_item_bg;
      ImageView payItemBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (payItemBg == null) {
        break missingId;
      }

      id = R.id.pay_item_level;
      TextView payItemLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (payItemLevel == null) {
        break missingId;
      }

      id = R.id.pay_item_other;
      TextView payItemOther = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (payItemOther == null) {
        break missingId;
      }

      id = R.id.pay_item_pay;
      AppCompatButton payItemPay = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (payItemPay == null) {
        break missingId;
      }

      return new LayoutPayItemBinding((ConstraintLayout) rootView, rootLayout, payItemBg,
          payItemLevel, payItemOther, payItemPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
