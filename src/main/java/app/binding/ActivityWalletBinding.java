/*
 * Data binding for the wallet screen. The constructor has the library gather views into an
 * eight-slot array, hands slots 1 to 7 to the base class, keeps slot 0 as the root layout, and
 * then marks the binding dirty. No variables are bound, so executeBindings only clears the flag
 * and a rebind leaves the views untouched.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.albemex.drama.R;

public class ActivityWalletBinding extends WalletActivityBaseBinding {
  /**
   * Maps each view id to its slot in the bindings array; R.id.coins_count goes to slot 4, which
   * the constructor passes on as coinsCount.
   */
  public static final SparseIntArray viewsWithIds;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Nonzero means a rebind is pending; starting at -1 makes hasPendingBindings true before the
   * first pass.
   */
  public long dirtyFlags = -1;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.wallet_back, 1);
    viewsWithIds.put(R.id.avatar, 2);
    viewsWithIds.put(R.id.coins_name, 3);
    viewsWithIds.put(R.id.coins_count, 4);
    viewsWithIds.put(R.id.wallet_purchases, 5);
    viewsWithIds.put(R.id.wallet_purchases_record, 6);
    viewsWithIds.put(R.id.wallet_video_unlock_record, 7);
  }

  public ActivityWalletBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewsWithIds));
  }

  public ActivityWalletBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ShapeableImageView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (ImageView) bindings[1]
        , (AppCompatButton) bindings[5]
        , (ConstraintLayout) bindings[6]
        , (ConstraintLayout) bindings[7]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  /**
   * Sets the flag before requestRebind so that hasPendingBindings reports true until
   * executeBindings clears it.
   */
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

}
