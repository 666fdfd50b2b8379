/* Stand-in for androidx.databinding (databinding-runtime is not served): maps a layout to its binding class.
 * The app's androidx.databinding.DataBinderMapperImpl (written by hand, as the build generates none) extends it. */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
