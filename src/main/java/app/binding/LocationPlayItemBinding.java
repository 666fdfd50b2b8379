/*
 * Keeps typed references to the eight child views of a playback item layout rooted in a
 * RelativeLayout: a cover image, an error area, text labels, a loading animation, a TextureView
 * for rendering and a SeekBar. inflate builds the layout and delegates to bind, which resolves the
 * children by ID in a fixed order. The binding is built only when every child was found; otherwise
 * bind throws a NullPointerException carrying the resource name of the first missing ID.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.albemex.drama.R;

public final class LocationPlayItemBinding {
  public final RelativeLayout rootView;

  public final ImageView coverIv;

  public final LinearLayout errLayout;

  public final TextView fgText;

  public final LottieAnimationView loadingView;

  public final TextView playButton;

  public final TextureView playView;

  public final TextView restartText;

  public final SeekBar seekBar;

  /**
   * Stores the given views without checks; bind is the path that guarantees they are non-null.
   */
  public LocationPlayItemBinding(RelativeLayout rootView,
      ImageView coverIv, LinearLayout errLayout, TextView fgText,
      LottieAnimationView loadingView, TextView playButton,
      TextureView playView, TextView restartText, SeekBar seekBar) {
    this.rootView = rootView;
    this.coverIv = coverIv;
    this.errLayout = errLayout;
    this.fgText = fgText;
    this.loadingView = loadingView;
    this.playButton = playButton;
    this.playView = playView;
    this.restartText = restartText;
    this.seekBar = seekBar;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LocationPlayItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachment happens after inflation, so the
    // root handed to bind is always the item view itself.
    View root = inflater.inflate(R.layout.fragment_location_play_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LocationPlayItemBinding bind(View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id set to that ID, so with cover_iv and seek_bar both
    // absent the message names cover_iv, the earlier check.
    missingId: {
      id = R.id.cover_iv;
      ImageView coverIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.err_layout;
      LinearLayout errLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errLayout == null) {
        break missingId;
      }

      id = R.id.fg_tv;
      TextView fgText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fgText == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loadingView =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.play_btn;
      TextView playButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playView;
      // The view under this ID must be a TextureView or a subclass of it; any other type throws a
      // ClassCastException here rather than a missing-view error.
      TextureView playView = (TextureView) ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.re_start;
      TextView restartText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (restartText == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new LocationPlayItemBinding((RelativeLayout) rootView, coverIv, errLayout, fgText,
          loadingView, playButton, playView, restartText, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
