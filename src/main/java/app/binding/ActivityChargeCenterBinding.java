/*
 * Wraps the charge-center layout's views in final fields so callers can reach them without
 * repeated lookups. A binding comes either from inflate, which inflates the layout and passes its
 * root to bind, or from calling bind on an already inflated root. bind looks up each required
 * child by id in a fixed order and stops at the first one that is missing, throwing with that
 * view's resource name. On success every field holds a non-null view.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.albemex.drama.R;

public final class ActivityChargeCenterBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout clLoading;

  public final LottieAnimationView loading;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child.
   */
  public final ConstraintLayout rootLayout;

  public final ImageView purchasesBack;

  public final TextView purchasesCoins;

  public final LinearLayout purchasesLl;

  public final RecyclerView purchasesRv;

  public final TextView purchasesWallet;

  public ActivityChargeCenterBinding(ConstraintLayout rootView,
      ConstraintLayout clLoading, LottieAnimationView loading,
      ConstraintLayout rootLayout, ImageView purchasesBack, TextView purchasesCoins,
      LinearLayout purchasesLl, RecyclerView purchasesRv,
      TextView purchasesWallet) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.loading = loading;
    this.rootLayout = rootLayout;
    this.purchasesBack = purchasesBack;
    this.purchasesCoins = purchasesCoins;
    this.purchasesLl = purchasesLl;
    this.purchasesRv = purchasesRv;
    this.purchasesWallet = purchasesWallet;
  }

  /**
   * Returns the inflated root, which is also the object held in rootLayout.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityChargeCenterBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  public static ActivityChargeCenterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which is what bind needs. The parent still supplies layout params. Attaching is then
    // done by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_charge_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityChargeCenterBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below, skipping the return. The
    // variable id always holds the id that was just tried.
    missingId: {
      id = R.id.cl_loading;
      ConstraintLayout clLoading = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.purchases_back;
      ImageView purchasesBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (purchasesBack == null) {
        break missingId;
      }

      id = R.id.purchases_coins;
      TextView purchasesCoins = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (purchasesCoins == null) {
        break missingId;
      }

      id = R.id.purchases_ll;
      LinearLayout purchasesLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchasesLl == null) {
        break missingId;
      }

      id = R.id.purchases_rv;
      RecyclerView purchasesRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (purchasesRv == null) {
        break missingId;
      }

      id = R.id.purchases_wallet;
      TextView purchasesWallet = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (purchasesWallet == null) {
        break missingId;
      }

      return new ActivityChargeCenterBinding((ConstraintLayout) rootView, clLoading, loading,
          rootLayout, purchasesBack, purchasesCoins, purchasesLl, purchasesRv, purchasesWallet);
    }
    // Example: if purchases_coins is absent, id still holds R.id.purchases_coins here, so the
    // message names that view. The lookups after it are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
