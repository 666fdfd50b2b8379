/*
 * Wraps the views of the activity_new_main layout in typed fields, so callers need no repeated
 * lookups. A caller gets an instance from one of the inflate overloads, which inflate the layout
 * and pass its root to bind. A caller can also call bind directly on a root that is already
 * inflated. bind finds each required child by id and throws if any is absent, so a built instance
 * never holds a null view. The root view is stored twice, as rootView and as content.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.albemex.drama.R;

public final class ActivityNewMainBinding {

    public final TextView btn;

    public final RelativeLayout btomTj;

    public final ImageView close;

    public final ImageView img;

    public final ConstraintLayout content;

    public final TextView msg;

    public final TextView name;

    public final ViewPager2 pager;

    public final ConstraintLayout rootView;

    public final LinearLayout tab;

    /**
     * Takes the root first and content separately, although bind passes the same ConstraintLayout
     * for both.
     */
    public ActivityNewMainBinding(ConstraintLayout rootView, TextView btn, RelativeLayout btomTj, ImageView close, ImageView img, ConstraintLayout content, TextView msg, TextView name, ViewPager2 pager, LinearLayout tab) {
        this.rootView = rootView;
        this.btn = btn;
        this.btomTj = btomTj;
        this.close = close;
        this.img = img;
        this.content = content;
        this.msg = msg;
        this.name = name;
        this.pager = pager;
        this.tab = tab;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a detached view: with a null parent, the inflated root gets no layout parameters
     * from a container.
     */
    public static ActivityNewMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the true branch calls
     * parent.addView.
     */
    public static ActivityNewMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, and bind
        // needs that root; any attaching is done by hand afterwards.
        View view = inflater.inflate(R.layout.activity_new_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityNewMainBinding bind(View rootView) {
        String name;
        // i always holds the id being looked up, so a failed lookup falls through with that id and
        // the error names the first missing view. For example, if btn is found but btom_tj is not,
        // the message names btom_tj and the later ids are never searched.
        int i = R.id.btn;
        TextView btn = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (btn != null) {
            i = R.id.btom_tj;
            RelativeLayout btomTj = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
            if (btomTj != null) {
                i = R.id.close;
                ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (close != null) {
                    i = R.id.img;
                    ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (img != null) {
                        // The root is cast rather than looked up, so a root that is not a
                        // ConstraintLayout fails with ClassCastException, not with the
                        // missing-view error.
                        ConstraintLayout content = (ConstraintLayout) rootView;
                        i = R.id.msg;
                        TextView msg = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (msg != null) {
                            i = R.id.name;
                            TextView name2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (name2 != null) {
                                i = R.id.pager;
                                ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, i);
                                if (pager != null) {
                                    i = R.id.tab;
                                    LinearLayout tab = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (tab != null) {
                                        return new ActivityNewMainBinding(content, btn, btomTj, close, img, content, msg, name2, pager, tab);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id in i into
        // its readable resource name for the message.
        name = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
