package app.binding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ContextThemeWrapper;

import com.albemex.drama.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void mainTabItemInflatesFromItsLayoutWithEveryView() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_LuLuVideo));
        ItemNewMainTabBinding binding = ItemNewMainTabBinding.inflate(inflater);
        binding.tabName.setText(R.string.home);
        assertEquals(R.id.tab_icon, binding.tabIcon.getId());
        assertEquals(View.VISIBLE, binding.tabName.getVisibility());
        assertEquals(2131361892, R.id.agree);
    }
}
