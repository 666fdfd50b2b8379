/*
 * Drives the launcher activity through Robolectric until it starts its next activity. It then
 * builds that activity from the captured intent and pages through its tabs, printing visible text
 * and saving a PNG at each step. The main looper moves in short steps with real sleeps between
 * them, so background network answers can post back before a screen is captured.
 */
package com.albemex.drama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albemex.drama.newui.page.NewMainActivity;
import com.albemex.drama.newui.page.NewWelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app here, on Robolectric, against the stub server (the one at drama.server.url, else one
 * started in-process): the Application from the manifest, the launcher, its hand-over to the main
 * screen and the main screen's three tabs. Prints what each screen shows and saves a screenshot of
 * each under target/screens/. Only with -Drun.app=true (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        // Without the run.app property, the test is skipped rather than failed, so ordinary test
        // runs pass over it.
        Assume.assumeTrue(Boolean.getBoolean("run.app"));
        System.out.println("server: " + StubServerFixture.url());

        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the first capture.
        NewWelcomeActivity splash = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
        show(splash, "1-splash");
        Intent next = null;
        // Polls for at most 40 one-second idles. getNextStartedActivity stays null until the
        // splash calls startActivity.
        for (int i = 0; i < 40 && next == null; i++) {
            idle(1);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the splash did not hand over to the main screen");

        // Building the main screen from the splash's own intent keeps every extra the splash put
        // on it.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        String[] tabs = {"2-main-home", "3-main-discover", "4-main-me"};
        for (int i = 0; i < tabs.length; i++) {
            // Passing false turns off the page animation, so the tab is current at once. The three
            // seconds of idling that follow let its content load.
            main.binding.pager.setCurrentItem(i, false);
            idle(3);
            show(main, tabs[i]);
        }
    }

    /** Advances the main looper by this many seconds, letting network answers in as it goes. */
    private static void idle(int seconds) throws InterruptedException {
        // Each second is four 250 ms looper steps, with a 25 ms real sleep after each. For
        // example, idle(3) is 12 steps: three seconds of looper time but only about 300 ms of wall
        // time.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String t : texts) System.out.println("   " + t);

        // The bitmap takes the decor view's size, so the view must already be laid out with a
        // non-zero width and height. The class's qualifiers fix that size at 360 by 760 dp, xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored (it is false when the folder already exists); a real
        // failure shows up when the stream opens.
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> out) {
        // Skips views that are not shown or lie wholly off-screen, such as pager pages that are
        // not current, so only what a user would see is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and kept ones are trimmed, collected in depth-first view
            // order.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
