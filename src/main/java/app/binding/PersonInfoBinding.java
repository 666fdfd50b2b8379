/*
 * A data-binding class for a layout whose ten id-tagged views sit under a ConstraintLayout root.
 * mapBindings fills an 11-slot array: slot 0 is the root and slots 1 to 10 are the views listed in
 * sViewsWithIds. The second constructor hands those slots to ItemBaseBinding in its own order. No
 * variables are bound, so executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.albemex.drama.R;

public class PersonInfoBinding extends ItemBaseBinding {

    /**
     * Maps each view id to its slot in the array built by mapBindings. Slot 0 is left for the
     * root.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.delete_back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.person_info, 3);
        sViewsWithIds.put(R.id.line1, 4);
        sViewsWithIds.put(R.id.person_account, 5);
        sViewsWithIds.put(R.id.line2, 6);
        sViewsWithIds.put(R.id.person_favor, 7);
        sViewsWithIds.put(R.id.line3, 8);
        sViewsWithIds.put(R.id.person_purchases, 9);
        sViewsWithIds.put(R.id.delete, 10);
    }

    public PersonInfoBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 11, null, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public PersonInfoBinding(DataBindingComponent component, View view, Object[] objects) {
        // The order passed to super differs from slot order. For example, slot 10 (R.id.delete)
        // goes first as the button, and slot 1 (R.id.delete_back) goes second as the image.
        super(component, view, 0, (AppCompatButton) objects[10], (ImageView) objects[1], (View) objects[4], (View) objects[6], (View) objects[8], (TextView) objects[5], (TextView) objects[7], (TextView) objects[3], (TextView) objects[9], (TextView) objects[2]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the dirty flag to 1 and schedules a rebind, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }
}
