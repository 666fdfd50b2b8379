/*
 * View binding for the share-ad layout, whose root FrameLayout is itself the ad container, so
 * rootView and adContainer hold the same view. inflate always inflates unattached and adds the
 * root to the parent afterwards when asked. bind casts the root directly and looks up no child
 * ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albemex.drama.R;

/**
 * Holds the views of R.layout.activity_share_ad, whose root is the ad container itself.
 */
public final class ActivityShareAdBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  public ActivityShareAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_ad, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareAdBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No findViewById is needed: the cast makes the root serve as the container.
    FrameLayout adContainer = (FrameLayout) rootView;
    return new ActivityShareAdBinding((FrameLayout) rootView, adContainer);
  }
}
