/*
 * Wraps the views of the activity_wactivity layout. inflate builds the tree and bind finds the
 * back icon and two frame layouts under a ConstraintLayout root; if any of them is absent, bind
 * fails with that view's resource name.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;

public final class ActivityWactivityBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flayout;

  @NonNull
  public final ImageView icBack;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout rootCopy;

  @NonNull
  public final FrameLayout progress;

  public ActivityWactivityBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flayout,
      @NonNull ImageView icBack, @NonNull ConstraintLayout rootCopy,
      @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.flayout = flayout;
    this.icBack = icBack;
    this.rootCopy = rootCopy;
    this.progress = progress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root layout params from
    // parent. The view is then added by hand, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_wactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a parent.
    return ActivityWactivityBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWactivityBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the view that
    // was not found.
    missingId: {
      id = R.id.flayout;
      FrameLayout flayout = ViewBindings.findChildViewById(rootView, id);
      if (flayout == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      // The cast comes before the progress lookup, so a root of the wrong class fails with
      // ClassCastException even if a later view is missing.
      ConstraintLayout rootCopy = (ConstraintLayout) rootView;

      // The progress field is looked up under R.id.pr.
      id = R.id.pr;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ActivityWactivityBinding((ConstraintLayout) rootView, flayout, icBack, rootCopy,
          progress);
    }
    // Turns the numeric id into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
