/*
 * Abstract data-binding base for the wallet screen, holding seven views as final public fields set
 * once by its constructor. The subclass resolves the views and passes them in, while the binding
 * component, root and local field count go straight to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class WalletActivityBaseBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView coinsCount;

  @NonNull
  public final TextView coinsName;

  @NonNull
  public final ImageView walletBack;

  @NonNull
  public final AppCompatButton walletPurchases;

  @NonNull
  public final ConstraintLayout walletPurchasesRecord;

  @NonNull
  public final ConstraintLayout walletVideoUnlockRecord;

  /**
   * Callers must follow this parameter order exactly; the two TextViews, or the two
   * ConstraintLayouts, could be swapped without a compile error.
   */
  public WalletActivityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView avatar, TextView coinsCount, TextView coinsName, ImageView walletBack,
      AppCompatButton walletPurchases, ConstraintLayout walletPurchasesRecord,
      ConstraintLayout walletVideoUnlockRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.coinsCount = coinsCount;
    this.coinsName = coinsName;
    this.walletBack = walletBack;
    this.walletPurchases = walletPurchases;
    this.walletPurchasesRecord = walletPurchasesRecord;
    this.walletVideoUnlockRecord = walletVideoUnlockRecord;
  }
}
