/*
 * Checks that an event logged through EventTracker reaches the stub server. It logs one pair, then
 * polls the server's woodlot/barb listing until the event name appears or ten seconds pass, and
 * finally asserts on the JSON keys found in that listing.
 */
package analytics;

import static org.junit.Assert.assertTrue;

import com.albemex.drama.StubServerFixture;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * Reads the whole woodlot/barb body as UTF-8 text, so base must end with a slash.
     */
    private static String collected(String base) throws Exception {
        try (InputStream in = new URL(base + "woodlot/barb").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void eventReachesTheCollectorWithItsBaseParams() throws Exception {
        String base = StubServerFixture.url();
        EventTracker.INSTANCE.logPair("tracker_test", new Pair<>("action", "show"));
        // Delivery is asynchronous, so the body is re-read every 50 ms until the deadline. On
        // timeout, the assertions below fail and print the last body as their message.
        long end = System.currentTimeMillis() + 10_000;
        String body = collected(base);
        while (!body.contains("tracker_test") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            body = collected(base);
        }
        assertTrue(body, body.contains("\"tsarina\":\"tracker_test\""));
        assertTrue(body, body.contains("\"compel<action\":\"show\""));
        assertTrue(body, body.contains("\"arrogant\""));
    }
}
