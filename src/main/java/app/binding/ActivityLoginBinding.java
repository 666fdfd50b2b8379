/*
 * Declares typed fields for the login layout's title, form, logo and back views on top of
 * ViewDataBinding. Its inflate factories build the binding through the data binding library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albemex.drama.R;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    public final TextView titleText;
    public final LinearLayout formLayout;
    public final ImageView logoImage;
    public final ImageView backImage;

    /**
     * Passes the binding component, root and local field count through to ViewDataBinding, then
     * keeps the four views.
     */
    public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, LinearLayout formLayout, ImageView logoImage, ImageView backImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.formLayout = formLayout;
        this.logoImage = logoImage;
        this.backImage = backImage;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // The default component is looked up and passed on.
        Object component = DataBindingUtil.getDefaultComponent();
        // Delegates, so both overloads end in the same inflateInternal call.
        return ActivityLoginBinding.inflate(inflater, component);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater,
            Object component) {
        // Inflates activity_login with a null parent and no attachment, so the result is a
        // detached root. The component may be null when no default was set.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }
}
