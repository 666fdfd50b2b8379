/*
 * Maps a layout resource id to the binding class that wraps a view inflated from that layout. Each
 * known layout is checked in turn against a single id, and the first match builds its binding over
 * the given component and view.
 */
package androidx.databinding;

import android.view.View;
import app.binding.ActivitySettingBinding;
import app.binding.ActivityWalletBinding;
import app.binding.LanguageSelectBinding;
import app.binding.LoginBinding;
import app.binding.MineBinding;
import com.albemex.drama.R;

/**
 * The layout-to-binding table that the data-binding build step would generate: one binding class per
 * layout inflated through DataBindingUtil or ViewDataBinding.inflateInternal.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_login) return new LoginBinding(component, view);
        if (layoutId == R.layout.activity_setting) return new ActivitySettingBinding(component, view);
        if (layoutId == R.layout.activity_wallet) return new ActivityWalletBinding(component, view);
        if (layoutId == R.layout.fragment_mine) return new MineBinding(component, view);
        if (layoutId == R.layout.activity_language) return new LanguageSelectBinding(component, view);
        if (layoutId == R.layout.activity_delete_account) return new databinding.ActivityDeleteAccountBinding(component, view);
        // Any layout not listed above ends here, so each new data-bound layout needs its own
        // branch. Callers get this exception and never null.
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }
}
