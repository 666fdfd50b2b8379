/*
 * Data-binding class for the language selection screen: it keeps the root itself and passes 34
 * other views to ScrollableContentBinding. The first constructor gathers views from the inflated
 * root into a 35-slot array using sViewsWithIds. The second constructor hands those slots to the
 * superclass by position. The binding has no variables: mDirtyFlags only records whether a rebind
 * is pending, and executeBindings just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.albemex.drama.R;

public class LanguageSelectBinding extends ScrollableContentBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings builds. The slots run from 1 to
     * 34, and slot 0 is read as the root.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Non-zero means a rebind is pending. It is set to -1 and then 1 during construction, to 1 by
     * markDirty, and to 0 by executeBindings; hasPendingBindings only tests for non-zero.
     */
    public long mDirtyFlags;

    public final ConstraintLayout root;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.line, 1);
        sparseIntArray.put(R.id.language_title_ll, 2);
        sparseIntArray.put(R.id.language_back, 3);
        sparseIntArray.put(R.id.language_title, 4);
        sparseIntArray.put(R.id.scroll, 5);
        sparseIntArray.put(R.id.language_zh_cn, 6);
        sparseIntArray.put(R.id.language_zh_cn_sel, 7);
        sparseIntArray.put(R.id.language_zh_tw, 8);
        sparseIntArray.put(R.id.language_zh_tw_sel, 9);
        sparseIntArray.put(R.id.language_english, 10);
        sparseIntArray.put(R.id.language_english_sel, 11);
        sparseIntArray.put(R.id.language_vi, 12);
        sparseIntArray.put(R.id.language_vi_sel, 13);
        sparseIntArray.put(R.id.language_th, 14);
        sparseIntArray.put(R.id.language_th_sel, 15);
        sparseIntArray.put(R.id.language_id, 16);
        sparseIntArray.put(R.id.language_id_sel, 17);
        sparseIntArray.put(R.id.language_ja, 18);
        sparseIntArray.put(R.id.language_ja_sel, 19);
        sparseIntArray.put(R.id.language_ko, 20);
        sparseIntArray.put(R.id.language_ko_sel, 21);
        sparseIntArray.put(R.id.language_pt, 22);
        sparseIntArray.put(R.id.language_pt_sel, 23);
        sparseIntArray.put(R.id.language_es, 24);
        sparseIntArray.put(R.id.language_es_sel, 25);
        sparseIntArray.put(R.id.language_ar, 26);
        sparseIntArray.put(R.id.language_ar_sel, 27);
        sparseIntArray.put(R.id.language_ru, 28);
        sparseIntArray.put(R.id.language_ru_sel, 29);
        sparseIntArray.put(R.id.language_bn, 30);
        sparseIntArray.put(R.id.language_bn_sel, 31);
        sparseIntArray.put(R.id.language_fr, 32);
        sparseIntArray.put(R.id.language_fr_sel, 33);
        sparseIntArray.put(R.id.ok, 34);
    }

    public LanguageSelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 35 is the array size, one more than the highest index 34. The null argument means the
        // layout has no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, null, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        // Clears the flags under the same lock that hasPendingBindings and markDirty use. There
        // are no expressions to evaluate, so no view is updated.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Sets the dirty bit under the lock, then calls requestRebind outside the lock.
     */
    public void markDirty() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public LanguageSelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slots are passed in the superclass's parameter order, not in index order. For example,
        // slot 26 (language_ar) comes first and its _sel view, slot 27, comes second. Changing an
        // index in sViewsWithIds means changing the matching cast here.
        super(bindingComponent, view, 0, (ConstraintLayout) objArr[26], (ImageView) objArr[27], (ImageView) objArr[3], (ConstraintLayout) objArr[30], (ImageView) objArr[31], (ConstraintLayout) objArr[10], (ImageView) objArr[11], (ConstraintLayout) objArr[24], (ImageView) objArr[25], (ConstraintLayout) objArr[32], (ImageView) objArr[33], (ConstraintLayout) objArr[16], (ImageView) objArr[17], (ConstraintLayout) objArr[18], (ImageView) objArr[19], (ConstraintLayout) objArr[20], (ImageView) objArr[21], (ConstraintLayout) objArr[22], (ImageView) objArr[23], (ConstraintLayout) objArr[28], (ImageView) objArr[29], (ConstraintLayout) objArr[14], (ImageView) objArr[15], (TextView) objArr[4], (LinearLayout) objArr[2], (ConstraintLayout) objArr[12], (ImageView) objArr[13], (ConstraintLayout) objArr[6], (ImageView) objArr[7], (ConstraintLayout) objArr[8], (ImageView) objArr[9], (View) objArr[1], (AppCompatButton) objArr[34], (NestedScrollView) objArr[5]);
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.root = constraintLayout;
        // Clears the root's tag, then setRootTag records this binding on the view passed in.
        constraintLayout.setTag(null);
        setRootTag(view);
        // Marks the new binding dirty and requests a rebind, so a first binding pass is scheduled.
        markDirty();
    }
}
