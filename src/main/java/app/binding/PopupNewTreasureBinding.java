/*
 * Binds the popup_new_treasure layout to eleven typed child views under a ConstraintLayout root.
 * inflate builds the tree from the resource and passes its root to bind. bind looks each child up
 * by id in a fixed order and stops at the first absent one, throwing a NullPointerException with
 * that child's resource name. Every field is a final reference set once by the constructor, and
 * the binding adds no behaviour beyond exposing them.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albemex.drama.R;

public final class PopupNewTreasureBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLoading;

  @NonNull
  public final ConstraintLayout contentObtain;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGetIcon;

  @NonNull
  public final LinearLayout llGetBtn;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvGetText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the views in field order with no checks of its own; only bind ensures each one is
   * non-null and of the declared type.
   */
  public PopupNewTreasureBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLoading, @NonNull ConstraintLayout contentObtain,
      @NonNull ImageView icon, @NonNull ImageView ivBg, @NonNull ImageView ivClose,
      @NonNull ImageView ivGetIcon, @NonNull LinearLayout llGetBtn,
      @NonNull ProgressBar loadingProgress, @NonNull TextView tvContent,
      @NonNull TextView tvGetText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentLoading = contentLoading;
    this.contentObtain = contentObtain;
    this.icon = icon;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.ivGetIcon = ivGetIcon;
    this.llGetBtn = llGetBtn;
    this.loadingProgress = loadingProgress;
    this.tvContent = tvContent;
    this.tvGetText = tvGetText;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNewTreasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent only supplies layout parameters; the addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_new_treasure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupNewTreasureBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named below.
    int id;
    missingId: {
      // The fixed order decides what gets reported: if content_obtain and ivClose were both
      // absent, binding would stop at content_obtain, the earlier check, and name it.
      id = R.id.content_loading;
      LinearLayout contentLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLoading == null) {
        break missingId;
      }

      id = R.id.content_obtain;
      ConstraintLayout contentObtain = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentObtain == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivGetIcon;
      ImageView ivGetIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGetIcon == null) {
        break missingId;
      }

      id = R.id.llGetBtn;
      LinearLayout llGetBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llGetBtn == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      // The cast relies on the view with id loadingProgress being a ProgressBar; a view of another
      // type with that id would throw ClassCastException rather than the missing-view error.
      ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvGetText;
      TextView tvGetText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGetText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new PopupNewTreasureBinding((ConstraintLayout) rootView, contentLoading,
          contentObtain, icon, ivBg, ivClose, ivGetIcon, llGetBtn, loadingProgress, tvContent,
          tvGetText, tvTitle);
    }
    // getResourceName gives the package-qualified name of the last id tried, so the message
    // identifies the first missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
