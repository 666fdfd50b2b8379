/*
 * A data-binding class for a popup with close, icon, text, content and button views, mapped by id
 * into a seven-slot array whose slot 0 is the root. The constructor passes the root and the six
 * mapped views to ConstraintContentBinding, clears the tag on the superclass's headerLayout view,
 * and marks itself dirty. executeBindings then only clears the flag, because no variables are
 * bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.albemex.drama.R;

public class NotAllowPopupBinding extends ConstraintContentBinding  {

    /**
     * Holds -1 until the constructor's markDirty sets it to 1; any nonzero value means a rebind is
     * pending.
     */
    public long mDirtyFlags = -1;

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.not_allow, 1);
        sViewsWithIds.put(R.id.not_allow_close, 2);
        sViewsWithIds.put(R.id.not_allow_iv, 3);
        sViewsWithIds.put(R.id.not_allow_tv, 4);
        sViewsWithIds.put(R.id.not_allow_content, 5);
        sViewsWithIds.put(R.id.not_allow_btn, 6);
    }

    public NotAllowPopupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    public NotAllowPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as the first view, ahead of not_allow in slot 1. The
        // remaining views follow the superclass parameter order, for example slot 6
        // (not_allow_btn) cast to AppCompatButton.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
        );
        // headerLayout is a superclass field, so the tag cleared here belongs to whichever view
        // the superclass constructor stored in it.
        this.headerLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1l;
        }
        requestRebind();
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

}
