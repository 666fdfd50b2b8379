/*
 * Declares final references to the views of a scrolling layout. These are a top area with icon and
 * badge, thirteen numbered rows each made of a layout and an icon, a summary text inside a linear
 * layout, a divider, an action button and the NestedScrollView. The class extends ViewDataBinding
 * and has no factory methods, so a subclass builds it through the constructor. The constructor
 * forwards the binding bookkeeping and then stores each view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollableContentBinding extends ViewDataBinding {
    /**
     * Rows 1 to 13 come in layout-and-icon pairs. The pairs for rows 11 to 13 follow the summary
     * fields rather than row 10.
     */
    public final ConstraintLayout rowLayout1;
    public final ImageView rowIcon1;
    public final ConstraintLayout rowLayout2;
    public final ImageView rowIcon2;
    public final ConstraintLayout rowLayout3;
    public final ImageView rowIcon3;
    public final ConstraintLayout rowLayout4;
    public final ImageView rowIcon4;
    public final ConstraintLayout rowLayout5;
    public final ImageView rowIcon5;
    public final ConstraintLayout rowLayout6;
    public final ImageView rowIcon6;
    public final ConstraintLayout rowLayout7;
    public final ImageView rowIcon7;
    public final ConstraintLayout rowLayout8;
    public final ImageView rowIcon8;
    public final ConstraintLayout rowLayout9;
    public final ImageView rowIcon9;
    public final ConstraintLayout rowLayout10;
    public final ImageView rowIcon10;
    public final TextView summaryText;
    public final LinearLayout summaryLayout;
    public final ConstraintLayout rowLayout11;
    public final ImageView rowIcon11;
    public final ConstraintLayout rowLayout12;
    public final ImageView rowIcon12;
    public final ConstraintLayout rowLayout13;
    public final ImageView rowIcon13;
    /**
     * Typed as plain View, so callers get no widget-specific methods on the divider.
     */
    public final View dividerView;
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    public final ImageView topBadge;
    public final androidx.core.widget.NestedScrollView scrollView;
    public final ConstraintLayout topLayout;
    public final ImageView topIcon;

    /**
     * Arguments run topLayout, topIcon and topBadge first, then the row pairs, the summary views,
     * the divider, the action button and finally the scroll view, which differs from field order.
     * All row layouts share one type and all row icons another, so a shifted argument still
     * compiles and binds the wrong row.
     */
    public ScrollableContentBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout topLayout, ImageView topIcon,
            ImageView topBadge, ConstraintLayout rowLayout1, ImageView rowIcon1,
            ConstraintLayout rowLayout2, ImageView rowIcon2, ConstraintLayout rowLayout3,
            ImageView rowIcon3, ConstraintLayout rowLayout4, ImageView rowIcon4,
            ConstraintLayout rowLayout5, ImageView rowIcon5, ConstraintLayout rowLayout6,
            ImageView rowIcon6, ConstraintLayout rowLayout7, ImageView rowIcon7,
            ConstraintLayout rowLayout8, ImageView rowIcon8, ConstraintLayout rowLayout9,
            ImageView rowIcon9, ConstraintLayout rowLayout10, ImageView rowIcon10,
            TextView summaryText, LinearLayout summaryLayout, ConstraintLayout rowLayout11,
            ImageView rowIcon11, ConstraintLayout rowLayout12, ImageView rowIcon12,
            ConstraintLayout rowLayout13, ImageView rowIcon13, View dividerView,
            AppCompatButton actionButton, NestedScrollView scrollView) {
        // Calls ViewDataBinding first with the component, root and local field count, since Java
        // requires the super call before any field assignment.
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.topIcon = topIcon;
        this.topBadge = topBadge;
        this.rowLayout1 = rowLayout1;
        this.rowIcon1 = rowIcon1;
        this.rowLayout2 = rowLayout2;
        this.rowIcon2 = rowIcon2;
        this.rowLayout3 = rowLayout3;
        this.rowIcon3 = rowIcon3;
        this.rowLayout4 = rowLayout4;
        this.rowIcon4 = rowIcon4;
        this.rowLayout5 = rowLayout5;
        this.rowIcon5 = rowIcon5;
        this.rowLayout6 = rowLayout6;
        this.rowIcon6 = rowIcon6;
        this.rowLayout7 = rowLayout7;
        this.rowIcon7 = rowIcon7;
        this.rowLayout8 = rowLayout8;
        this.rowIcon8 = rowIcon8;
        this.rowLayout9 = rowLayout9;
        this.rowIcon9 = rowIcon9;
        this.rowLayout10 = rowLayout10;
        this.rowIcon10 = rowIcon10;
        this.summaryText = summaryText;
        this.summaryLayout = summaryLayout;
        this.rowLayout11 = rowLayout11;
        this.rowIcon11 = rowIcon11;
        this.rowLayout12 = rowLayout12;
        this.rowIcon12 = rowIcon12;
        this.rowLayout13 = rowLayout13;
        this.rowIcon13 = rowIcon13;
        this.dividerView = dividerView;
        this.actionButton = actionButton;
        // scrollView is the last parameter even though its field is declared beside the top-area
        // fields.
        this.scrollView = scrollView;
    }

}
