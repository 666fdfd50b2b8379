/*
 * Binds a record list entry whose root LinearLayout carries a cover, a favorite icon, a title, a
 * total count, an index and two time labels. inflate creates the view from its layout and calls
 * bind. bind resolves the seven children by ID and builds the binding, or throws a
 * NullPointerException naming the first ID it could not find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.albemex.drama.R;

public final class RecordListDramaItemBinding {
  public final LinearLayout rootView;

  /**
   * Refers to the same view object as rootView, since bind passes the one cast root into both
   * parameters.
   */
  public final LinearLayout root;

  public final ShapeableImageView cover;

  public final ImageView icFavorite;

  public final TextView title;

  public final TextView totalCount;

  public final TextView tvIndex;

  public final TextView tvTime1;

  public final TextView tvTime2;

  public RecordListDramaItemBinding(LinearLayout rootView, LinearLayout root,
      ShapeableImageView cover, ImageView icFavorite, TextView title,
      TextView totalCount, TextView tvIndex, TextView tvTime1,
      TextView tvTime2) {
    this.rootView = rootView;
    this.root = root;
    this.cover = cover;
    this.icFavorite = icFavorite;
    this.title = title;
    this.totalCount = totalCount;
    this.tvIndex = tvIndex;
    this.tvTime1 = tvTime1;
    this.tvTime2 = tvTime2;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecordListDramaItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the item parent-based layout parameters;
    // adding it below keeps bind working on the item root.
    View root = inflater.inflate(R.layout.item_record_list_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecordListDramaItemBinding bind(View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root needs no lookup and so no null check. This cast runs before any child lookup, so
      // a root that is not a LinearLayout throws a ClassCastException even if children are also
      // missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.cover;
      ShapeableImageView cover = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.ic_favorite;
      ImageView icFavorite = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icFavorite == null) {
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

      id = R.id.tv_time_1;
      TextView tvTime1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime1 == null) {
        break missingId;
      }

      id = R.id.tv_time_2;
      TextView tvTime2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime2 == null) {
        break missingId;
      }

      return new RecordListDramaItemBinding((LinearLayout) rootView, root, cover, icFavorite, title,
          totalCount, tvIndex, tvTime1, tvTime2);
    }
    // Reached only through a break, with id holding the ID that failed; for example, if every
    // lookup up to title succeeds and total_count fails, id is R.id.total_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
