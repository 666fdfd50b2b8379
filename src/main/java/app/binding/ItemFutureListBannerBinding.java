/*
 * Binds a list item layout whose LinearLayout root holds a banner and a RecyclerView, giving each
 * a final field. inflate inflates the item detached and passes it to bind. bind resolves
 * home_banner, then zsq_rc, and throws naming the first id not found.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.albemex.drama.R;
import com.youth.banner.Banner;

public final class ItemFutureListBannerBinding {
  public final LinearLayout rootView;

  public final Banner homeBanner;

  public final RecyclerView zsqRc;

  public ItemFutureListBannerBinding(LinearLayout rootView, Banner homeBanner,
      RecyclerView zsqRc) {
    this.rootView = rootView;
    this.homeBanner = homeBanner;
    this.zsqRc = zsqRc;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFutureListBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added by hand when attachToParent is
    // true, so parent must not be null then.
    View root = inflater.inflate(R.layout.item_future_list_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFutureListBannerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.home_banner;
      Banner homeBanner = (Banner) ViewBindings.findChildViewById(rootView, id);
      if (homeBanner == null) {
        break missingId;
      }

      id = R.id.zsq_rc;
      RecyclerView zsqRc = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (zsqRc == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemFutureListBannerBinding((LinearLayout) rootView, homeBanner, zsqRc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
