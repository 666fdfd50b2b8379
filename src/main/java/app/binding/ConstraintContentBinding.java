/*
 * Holds final references to the seven views of a layout with a header and a body area, and passes
 * the data binding bookkeeping to ViewDataBinding. It has no factory of its own, so instances come
 * only from subclasses calling this constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintContentBinding extends ViewDataBinding {
    public final ConstraintLayout bodyLayout;
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    public final ImageView leftIcon;
    public final TextView titleText;
    public final ImageView rightIcon;
    public final TextView subtitleText;
    public final ConstraintLayout headerLayout;

    /**
     * Parameter order differs from field order. Callers must pass headerLayout before bodyLayout,
     * then actionButton and the rest exactly as listed here.
     */
    public ConstraintContentBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout headerLayout, ConstraintLayout bodyLayout,
            AppCompatButton actionButton, ImageView leftIcon, TextView titleText,
            ImageView rightIcon, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.titleText = titleText;
        this.rightIcon = rightIcon;
        this.subtitleText = subtitleText;
    }

}
