/*
 * Binds the two child views of a channel list item, an icon and a label, whose root is a
 * LinearLayout. inflate creates the item from its layout resource and passes it to bind. bind
 * looks up both children by ID and stores them, or throws a NullPointerException naming the first
 * missing ID.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albemex.drama.R;

public final class FutureChannelItemBinding {
  public final LinearLayout rootView;

  public final ImageView icChannel;

  public final TextView tvChannel;

  public FutureChannelItemBinding(LinearLayout rootView,
      ImageView icChannel, TextView tvChannel) {
    this.rootView = rootView;
    this.icChannel = icChannel;
    this.tvChannel = tvChannel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FutureChannelItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout parameters, while the attach,
    // if requested, is done explicitly below.
    View root = inflater.inflate(R.layout.item_future_list_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FutureChannelItemBinding bind(View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A break skips the return and leaves id at the lookup that failed; for example, a missing
    // tv_channel yields a message with that resource's name.
    missingId: {
      id = R.id.ic_channel;
      ImageView icChannel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icChannel == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      return new FutureChannelItemBinding((LinearLayout) rootView, icChannel, tvChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
