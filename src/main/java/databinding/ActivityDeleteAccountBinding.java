/*
 * Data-binding class for the delete-account layout. The public constructor has
 * ViewDataBinding.mapBindings gather the root's views into an array using the id-to-index table,
 * and the private constructor takes the back icon from slot 1 and the delete button from slot 2.
 * With no variables, executeBindings only clears the dirty flags. These start at -1, so the first
 * pass counts as pending until it runs.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.albemex.drama.R;

/**
 * Binding of activity_delete_account: the back icon and the delete button. No variables.
 */
public class ActivityDeleteAccountBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final AppCompatButton actionButton;

    public long mDirtyFlags = -1;

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_image, 1);
        sViewsWithIds.put(R.id.action_button, 2);
    }

    public ActivityDeleteAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size, large enough for the indices 1 and 2 set in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityDeleteAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.iconImage = (ImageView) bindings[1];
        this.actionButton = (AppCompatButton) bindings[2];
        setRootTag(root);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
