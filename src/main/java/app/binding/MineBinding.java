/*
 * A data-binding class whose 33 mapped views are collected by mapBindings into a 34-slot array and
 * passed, cast to their types, to the FragmentMineBinding constructor. The views include an
 * avatar, name and id texts, a group of pay views, six menu rows that each have an icon and a
 * text, and a network-error overlay with a retry button. No variables are bound: markDirty sets a
 * flag and requests a rebind, and executeBindings just clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.albemex.drama.R;

public class MineBinding extends FragmentMineBinding  {

    /**
     * The root ConstraintLayout, taken from slot 0 of the mapped array.
     */
    public final ConstraintLayout root;

    /**
     * Starts at -1, so the binding counts as pending from creation. markDirty overwrites it with
     * 1, and executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1;

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is left for the
     * root, which is why numbering starts at 1 and the array needs 34 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.id, 3);
        sViewsWithIds.put(R.id.login, 4);
        sViewsWithIds.put(R.id.tv_sign_in, 5);
        sViewsWithIds.put(R.id.pay_cl, 6);
        sViewsWithIds.put(R.id.pay_bg, 7);
        sViewsWithIds.put(R.id.pay_big_icon, 8);
        sViewsWithIds.put(R.id.pay_title, 9);
        sViewsWithIds.put(R.id.pay_tip, 10);
        sViewsWithIds.put(R.id.coin_pay, 11);
        sViewsWithIds.put(R.id.mine_favorite, 12);
        sViewsWithIds.put(R.id.iv_favorite, 13);
        sViewsWithIds.put(R.id.tv_favorite, 14);
        sViewsWithIds.put(R.id.mine_history, 15);
        sViewsWithIds.put(R.id.iv_history, 16);
        sViewsWithIds.put(R.id.tv_history, 17);
        sViewsWithIds.put(R.id.mine_wallet, 18);
        sViewsWithIds.put(R.id.iv_wallet, 19);
        sViewsWithIds.put(R.id.tv_wallet, 20);
        sViewsWithIds.put(R.id.mine_feedback, 21);
        sViewsWithIds.put(R.id.iv_feedback, 22);
        sViewsWithIds.put(R.id.tv_feed_back, 23);
        sViewsWithIds.put(R.id.mine_language, 24);
        sViewsWithIds.put(R.id.iv_language, 25);
        sViewsWithIds.put(R.id.tv_language, 26);
        sViewsWithIds.put(R.id.mine_setting, 27);
        sViewsWithIds.put(R.id.iv_setting, 28);
        sViewsWithIds.put(R.id.tv_setting, 29);
        sViewsWithIds.put(R.id.cl_network, 30);
        sViewsWithIds.put(R.id.network_err, 31);
        sViewsWithIds.put(R.id.tv_tip, 32);
        sViewsWithIds.put(R.id.retry, 33);
    }


    public MineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 34 is one more than the highest index, 33, in sViewsWithIds; a smaller
        // count would leave no room for that slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
    }
    public MineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not slot order. For
        // example, slot 30 (cl_network) comes second as a ConstraintLayout, and slot 33 (retry) is
        // cast to AppCompatButton. Each cast must match the view's type in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[33]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[20]
        );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's plain tag; setRootTag on the next line stores the binding under
        // its own separate key.
        this.root.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void executeBindings() {
        // Only resets the dirty flag, because there are no variables or expressions to apply to
        // views.
        synchronized(this) {
                mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1l;
        }
        // requestRebind leads the data-binding framework to call executeBindings later, and that
        // call resets the flag to 0.
        requestRebind();
    }

}
