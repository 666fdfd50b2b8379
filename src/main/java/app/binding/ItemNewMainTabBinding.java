/*
 * Typed view holder for the item_new_main_tab layout: a LinearLayout root with an icon and a
 * label. Both inflate overloads end in bind, which requires both children and throws naming the
 * first one missing.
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

public final class ItemNewMainTabBinding {

    public final LinearLayout rootView;

    public final ImageView tabIcon;

    public final TextView tabName;

    public ItemNewMainTabBinding(LinearLayout rootView, ImageView tabIcon, TextView tabName) {
        this.rootView = rootView;
        this.tabIcon = tabIcon;
        this.tabName = tabName;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching; the caller adds the returned root wherever it is
     * needed.
     */
    public static ItemNewMainTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemNewMainTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_new_main_tab, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemNewMainTabBinding bind(View rootView) {
        String name;
        // tab_icon is checked before tab_name, so when both are missing only tab_icon is named in
        // the exception.
        int i = R.id.tab_icon;
        ImageView tabIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (tabIcon != null) {
            i = R.id.tab_name;
            TextView tabName = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tabName != null) {
                return new ItemNewMainTabBinding((LinearLayout) rootView, tabIcon, tabName);
            }
        }
        name = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
