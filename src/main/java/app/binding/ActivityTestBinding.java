/*
 * Binds the activity_test layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which looks up each required child by id and fails with the resource name of the first
 * one it cannot find. rootLayout is the root itself, not a looked-up child, so rootView and
 * rootLayout hold the same object.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.albemex.drama.R;

public final class ActivityTestBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rc1;

  @NonNull
  public final RecyclerView rc2;

  @NonNull
  public final ConsecutiveScrollerLayout scroll;

  /**
   * Stores the views as given; bind is the path that checks they exist.
   */
  public ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull RecyclerView rc1, @NonNull RecyclerView rc2,
      @NonNull ConsecutiveScrollerLayout scroll) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.rc1 = rc1;
    this.rc2 = rc2;
    this.scroll = scroll;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters and attaching is done by hand below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named below.
    int id;
    missingId: {
      // The root serves as rootLayout, so this cast throws ClassCastException if the layout root
      // is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rc_1;
      RecyclerView rc1 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rc1 == null) {
        break missingId;
      }

      id = R.id.rc_2;
      RecyclerView rc2 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rc2 == null) {
        break missingId;
      }

      id = R.id.scroll;
      ConsecutiveScrollerLayout scroll = (ConsecutiveScrollerLayout) ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      return new ActivityTestBinding((LinearLayout) rootView, rootLayout, rc1, rc2, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
