/*
 * Binds the fragment_short_play_list layout, whose RelativeLayout root must contain a ViewPager2
 * with id vp. inflate creates the layout and calls bind, which throws and names vp if that child
 * is missing.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.albemex.drama.R;

public final class ShortPlayListBinding {

    public final RelativeLayout rootView;

    public final ViewPager2 viewPager;

    public ShortPlayListBinding(RelativeLayout root, ViewPager2 viewPager) {
        this.rootView = root;
        this.viewPager = viewPager;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ShortPlayListBinding bind(View rootView) {
        String name;
        // With a single lookup no tracking variable is needed; the error path reuses the same id
        // directly.
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.vp);
        if (viewPager != null) {
            return new ShortPlayListBinding((RelativeLayout) rootView, viewPager);
        }
        name = rootView.getResources().getResourceName(R.id.vp);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * parent must be non-null when attachToParent is true. Inflating with false keeps the returned
     * view as the layout root for bind.
     */
    public static ShortPlayListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_short_play_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
