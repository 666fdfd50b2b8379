/*
 * A data-binding class for a login layout whose view slots come from a fixed id-to-index table.
 * The two-argument constructor has mapBindings fill an array of five views, with the root in slot
 * 0 and the four mapped ids in slots 1 to 4. It then passes those views, cast to their types, to
 * the ActivityLoginBinding constructor. No variables are bound: executeBindings only clears the
 * dirty flag that markDirty sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.albemex.drama.R;

public class LoginBinding extends ActivityLoginBinding  {

    public final ConstraintLayout root;
    
    /**
     * A nonzero value means a rebind is pending; every read and write goes through
     * synchronized(this).
     */
    public long mDirtyFlags = -1;

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_back, 1);
        sViewsWithIds.put(R.id.login_logo, 2);
        sViewsWithIds.put(R.id.ll_login_google, 3);
        sViewsWithIds.put(R.id.agree, 4);
    }


    public LoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the four ids in sViewsWithIds plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    public LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
        );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Uses the constructor's root parameter, which shadows the field of the same name.
        setRootTag(root);
        markDirty();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        requestRebind();
    }

}
