/*
 * Binds the fragment_location_play_list layout, whose only required child is a ViewPager2 with id
 * vp; inflate builds the tree and bind checks for that child before wrapping it.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.albemex.drama.R;

public final class FragmentLocationPlayListBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ViewPager2 vp;

  public FragmentLocationPlayListBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.vp = vp;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with the parent only supplying layout parameters; parent must be non-null
    // when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_location_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPlayListBinding bind(@NonNull View rootView) {
    // id keeps the looked-up view, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.vp;
      ViewPager2 vp = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout here makes a layout with another root type fail with
      // ClassCastException, not with the missing-view error.
      return new FragmentLocationPlayListBinding((RelativeLayout) rootView, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
