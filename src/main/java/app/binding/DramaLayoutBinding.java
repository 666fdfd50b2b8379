/*
 * Declares a data-binding base for a drama item layout that keeps eighteen view references in
 * final fields alongside the state that ViewDataBinding manages. The constructor passes the
 * binding component, root view and local field count straight to the superclass and then stores
 * each view. The abstract class does no lookup or null check itself, so whatever constructs it
 * must supply the views in the parameter order, which differs from the field order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DramaLayoutBinding extends ViewDataBinding {
  public final ImageView backgroundImage;

  public final AppCompatButton actionButton;

  public final ImageView badgeImage;

  public final ImageView iconImage;

  public final TextView countText;

  public final ImageView thumbImage;

  public final ImageView statusImage;

  public final TextView extraText;

  public final ConstraintLayout rootContainer;

  public final ConstraintLayout topContainer;

  public final ConstraintLayout middleContainer;

  public final ImageView coverImage;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ConstraintLayout footerContainer;

  public final ConstraintLayout bottomContainer;

  public final TextView timeText;

  public final TextView infoText;

  public DramaLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, ConstraintLayout topContainer, ConstraintLayout middleContainer,
      ImageView coverImage, TextView titleText, AppCompatButton actionButton, ImageView badgeImage,
      TextView subtitleText, ConstraintLayout footerContainer, ImageView iconImage,
      TextView countText, ConstraintLayout bottomContainer, ImageView thumbImage,
      TextView timeText, ImageView statusImage, TextView extraText, TextView infoText,
      ConstraintLayout rootContainer) {
    // The superclass receives _localFieldCount, the number of observable local fields this binding
    // may watch, before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.topContainer = topContainer;
    this.middleContainer = middleContainer;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.badgeImage = badgeImage;
    this.subtitleText = subtitleText;
    this.footerContainer = footerContainer;
    this.iconImage = iconImage;
    this.countText = countText;
    this.bottomContainer = bottomContainer;
    this.thumbImage = thumbImage;
    this.timeText = timeText;
    this.statusImage = statusImage;
    this.extraText = extraText;
    this.infoText = infoText;
    this.rootContainer = rootContainer;
  }
}
