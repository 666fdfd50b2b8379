/*
 * Holds the views of the settings screen for data binding. A static table gives each view id a
 * slot in an array, ViewDataBinding.mapBindings fills that array from the inflated tree, and the
 * second constructor hands each slot to DramaLayoutBinding with a cast. No binding expressions are
 * evaluated. The only state is mDirtyFlags, which markDirty, executeBindings and
 * hasPendingBindings each read or write while holding this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.albemex.drama.R;

public class ActivitySettingBinding extends DramaLayoutBinding {

    /**
     * Maps a view id to its slot in the bindings array. Slots run from 1 to 18, and slot 0 is left
     * for the root layout. The static block fills the table once, before any instance can be
     * built.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.setting_back, 1);
        sViewsWithIds.put(R.id.tv_setting, 2);
        sViewsWithIds.put(R.id.auto_unlock, 3);
        sViewsWithIds.put(R.id.unlock, 4);
        sViewsWithIds.put(R.id.auto_switch, 5);
        sViewsWithIds.put(R.id.privacy, 6);
        sViewsWithIds.put(R.id.privacy_tv, 7);
        sViewsWithIds.put(R.id.privacy_iv, 8);
        sViewsWithIds.put(R.id.protocol, 9);
        sViewsWithIds.put(R.id.protocol_tv, 10);
        sViewsWithIds.put(R.id.protocol_iv, 11);
        sViewsWithIds.put(R.id.user_messaging_platform, 12);
        sViewsWithIds.put(R.id.messaging_platform_tv, 13);
        sViewsWithIds.put(R.id.messaging_platform_iv, 14);
        sViewsWithIds.put(R.id.login_out, 15);
        sViewsWithIds.put(R.id.login_out_tv, 16);
        sViewsWithIds.put(R.id.login_out_iv, 17);
        sViewsWithIds.put(R.id.logout, 18);
    }

    public ActivitySettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 19 covers slot 0 plus the 18 table entries, so a table index of 19 or
        // more would not fit.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the widget type the superclass constructor expects at that
        // position, so a table index and its argument position must agree. For example,
        // auto_switch is put in slot 5, and bindings[5] is the first view passed, as an ImageView.
        // A view of any other class fails here with ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.TextView) bindings[16]
                , (androidx.appcompat.widget.AppCompatButton) bindings[18]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.TextView) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        );
        // Slot 0 is the root layout, which has no entry in the id table.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root layout once mapping has finished with it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1, so hasPendingBindings reports true until executeBindings resets the flags to 0.
        markDirty();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no expressions to apply, running the bindings only means clearing the pending
            // flag.
            mDirtyFlags = 0;
        }
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // requestRebind asks ViewDataBinding to schedule a pass that ends in executeBindings,
        // which resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * The initializer runs after the superclass constructor returns and before the rest of the
     * constructor body, so the value is -1 until markDirty sets it to 1. Any non-zero value counts
     * as pending.
     */
    public long mDirtyFlags = -1;
}
