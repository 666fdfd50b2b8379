/*
 * Binds the item_home_banner layout, a ConstraintLayout root holding a text view, a card and a
 * cover image. inflate produces the tree and bind resolves the three children by id, or throws
 * naming the first one that is absent.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;

public final class ItemHomeBannerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bg;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView cover;

  public ItemHomeBannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bg,
      @NonNull CardView card, @NonNull ImageView cover) {
    this.rootView = rootView;
    this.bg = bg;
    this.card = card;
    this.cover = cover;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only shapes layout parameters; with attachToParent
    // true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBannerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named below.
    int id;
    missingId: {
      // bg is looked up first, so if bg, card and cover were all missing, the message would name
      // bg.
      id = R.id.bg;
      TextView bg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemHomeBannerBinding((ConstraintLayout) rootView, bg, card, cover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
