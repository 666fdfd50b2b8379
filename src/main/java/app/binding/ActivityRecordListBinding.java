/*
 * Binds the activity_record_list layout: a list, an empty-state layout with an image, a title and
 * a back image, all inside a ConstraintLayout root. inflate builds the tree, optionally attaches
 * it, and passes the root to bind. bind looks up five children by id, stops at the first one
 * missing, and reports it by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.albemex.drama.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityRecordListBinding {
    public final ConstraintLayout rootView;

    /**
     * Found under the id list_content, not under an id named list.
     */
    public final RecyclerView list;

    /**
     * Found under the id ll_empty.
     */
    public final LinearLayout emptyLayout;

    /**
     * Same object as rootView: bind fills it by casting the root, not by an id lookup.
     */
    public final ConstraintLayout container;

    public final ImageView noRecord;

    public final TextView tvTitle;

    public final ImageView vuBack;

    public ActivityRecordListBinding(ConstraintLayout rootView, RecyclerView list,
            LinearLayout emptyLayout, ConstraintLayout container, ImageView noRecord,
            TextView tvTitle, ImageView vuBack) {
        this.rootView = rootView;
        this.list = list;
        this.emptyLayout = emptyLayout;
        this.container = container;
        this.noRecord = noRecord;
        this.tvTitle = tvTitle;
        this.vuBack = vuBack;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityRecordListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRecordListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here even when attachToParent is true, so the view passed to bind is the
        // layout root and not parent. parent, which must then be non-null, receives the root
        // through addView.
        View root = inflater.inflate(R.layout.activity_record_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRecordListBinding bind(View rootView) {
        // Each lookup leaves the block at the first missing view, whose id is then reported.
        int id;
        missingId: {
            id = R.id.list_content;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            // This cast runs between lookups. A root that is not a ConstraintLayout therefore
            // throws ClassCastException only after list_content and ll_empty have been found.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.no_record;
            ImageView noRecord = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (noRecord == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vu_back;
            ImageView vuBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (vuBack == null) {
                break missingId;
            }

            return new ActivityRecordListBinding((ConstraintLayout) rootView, list, emptyLayout,
                    container, noRecord, tvTitle, vuBack);
        }
        // Only reached through a break, so id is the first of list_content, ll_empty, no_record,
        // tv_title and vu_back, in that order, that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
