/*
 * View binding for the layout holding the load-ad and show-ad buttons under a LinearLayout root.
 * inflate creates the view tree unattached, adds it to the parent when asked, and passes it to
 * bind, which looks up each required button by id.
 */
package databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albemex.drama.R;

/**
 * Holds the views of R.layout.activity_shart_test: the load and show buttons.
 */
public final class ActivityShartTestBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button loadAdButton;

  @NonNull
  public final Button showAdButton;

  public ActivityShartTestBinding(@NonNull LinearLayout rootView, @NonNull Button loadAdButton,
      @NonNull Button showAdButton) {
    this.rootView = rootView;
    this.loadAdButton = loadAdButton;
    this.showAdButton = showAdButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShartTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShartTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shart_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShartTestBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets either failed lookup jump to one error path. id holds the id being
    // looked up at that moment, so the message names the first view that was missing.
    missingId: {
      id = R.id.load_ad_button;
      Button loadAdButton = ViewBindings.findChildViewById(rootView, id);
      if (loadAdButton == null) {
        break missingId;
      }

      id = R.id.show_ad_button;
      Button showAdButton = ViewBindings.findChildViewById(rootView, id);
      if (showAdButton == null) {
        break missingId;
      }

      // Reached only when both buttons were found. The root is cast unchecked, so a root of
      // another type throws ClassCastException.
      return new ActivityShartTestBinding((LinearLayout) rootView, loadAdButton, showAdButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
