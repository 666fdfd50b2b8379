/*
 * Binds the item_record_hist_layout layout, a RelativeLayout root holding a shaped cover image and
 * three texts for title, total count and index. Only the three-argument inflate exists, so callers
 * always pass a parent, which may be null only when attachToParent is false. bind then finds the
 * four children by id and throws NullPointerException with the name of the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.albemex.drama.R;

import androidx.viewbinding.ViewBindings;

public final class ItemRecordHistBinding {
    public final RelativeLayout rootView;

    public final ShapeableImageView cover;

    public final TextView title;

    public final TextView totalCount;

    public final TextView tvIndex;

    public ItemRecordHistBinding(RelativeLayout rootView,
            ShapeableImageView cover, TextView title, TextView totalCount,
            TextView tvIndex) {
        this.rootView = rootView;
        this.cover = cover;
        this.title = title;
        this.totalCount = totalCount;
        this.tvIndex = tvIndex;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating against parent without attaching gives the root layout params from parent. The
     * root is added to parent only when attachToParent is true, and the returned binding always
     * wraps the item root itself.
     */
    public static ItemRecordHistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_record_hist_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a RelativeLayout; it is cast only after all four lookups succeed, when the
     * binding is built.
     */
    public static ItemRecordHistBinding bind(View rootView) {
        // Each lookup leaves the block at the first missing view, whose id is then reported.
        int id;
        // Lookups run in the order cover, title, total_count, tv_index, which decides the id
        // reported when more than one view is missing.
        missingId: {
            id = R.id.cover;
            ShapeableImageView cover = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.total_count;
            TextView totalCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (totalCount == null) {
                break missingId;
            }

            id = R.id.tv_index;
            TextView tvIndex = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) {
                break missingId;
            }

            return new ItemRecordHistBinding((RelativeLayout) rootView, cover, title, totalCount,
                    tvIndex);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
