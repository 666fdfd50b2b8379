/*
 * Wraps the item_future_list_title layout, whose LinearLayout root is the only view it keeps; bind
 * does no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albemex.drama.R;

public final class ItemFutureListTitleBinding {
  @NonNull
  public final LinearLayout rootView;

  public ItemFutureListTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFutureListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent, and it is added to parent only when attachToParent
    // is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_future_list_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFutureListTitleBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would produce a binding
    // whose rootView is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ItemFutureListTitleBinding((LinearLayout) rootView);
  }
}
