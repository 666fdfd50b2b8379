/*
 * Holds typed references to the root of the item_drama_done_list layout and its five child views.
 * inflate creates the layout and passes it to bind. bind looks up each child by id in a fixed
 * order and throws on the first one missing, so no field of a built instance is null.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;

public final class ItemDramaDoneListBinding {

    public final ImageView btnCollect;

    public final ImageView ivCover;

    public final ConstraintLayout rootView;

    public final TextView tvTag;

    public final TextView tvTitle;

    public final TextView tvTotal;

    public ItemDramaDoneListBinding(ConstraintLayout rootView, ImageView btnCollect, ImageView ivCover, TextView tvTag, TextView tvTitle, TextView tvTotal) {
        this.rootView = rootView;
        this.btnCollect = btnCollect;
        this.ivCover = ivCover;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
        this.tvTotal = tvTotal;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true. inflate always receives false, so it
     * returns the item's own root for bind.
     */
    public static ItemDramaDoneListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_drama_done_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemDramaDoneListBinding bind(View rootView) {
        String name;
        // i keeps the id under lookup. If tv_tag is missing, the loop of checks stops there and
        // the message uses the resource name of tv_tag.
        int i = R.id.btn_collect;
        ImageView btnCollect = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (btnCollect != null) {
            i = R.id.iv_cover;
            ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (ivCover != null) {
                i = R.id.tv_tag;
                TextView tvTag = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (tvTag != null) {
                    i = R.id.tv_title;
                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (tvTitle != null) {
                        i = R.id.tv_total;
                        TextView tvTotal = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (tvTotal != null) {
                            // The root is cast only after all five lookups succeed, so a missing
                            // child is reported before a root of the wrong type.
                            return new ItemDramaDoneListBinding((ConstraintLayout) rootView, btnCollect, ivCover, tvTag, tvTitle, tvTotal);
                        }
                    }
                }
            }
        }
        name = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
