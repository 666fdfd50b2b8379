package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.albemex.drama.StubServerFixture;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewWelcomeActivityTest {

    @Test
    public void splashHandsOverToTheMainScreenWithThreeTabs() throws Exception {
        StubServerFixture.url();
        NewWelcomeActivity splash = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, main.binding.tab.getChildCount());
        assertEquals(3, main.binding.pager.getAdapter().getItemCount());
    }
}
