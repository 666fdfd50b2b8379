/*
 * Binds the item_future_list_hor_list layout, whose ConstraintLayout root holds a single
 * RecyclerView. inflate inflates it detached and hands it to bind.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.albemex.drama.R;

public final class ItemFutureListHorBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView contentList;

  public ItemFutureListHorBinding(ConstraintLayout rootView,
      RecyclerView contentList) {
    this.rootView = rootView;
    this.contentList = contentList;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemFutureListHorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating detached, so with true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_future_list_hor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFutureListHorBinding bind(View rootView) {
    int id;
    missingId: {
      // The field contentList is filled from the view with id list_content, not content_list. A
      // root lacking list_content makes bind throw naming that id.
      id = R.id.list_content;
      RecyclerView contentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      return new ItemFutureListHorBinding((ConstraintLayout) rootView, contentList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
