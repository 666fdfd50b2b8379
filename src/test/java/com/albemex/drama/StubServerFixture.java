package com.albemex.drama;

import com.sun.net.httpserver.HttpServer;

/**
 * The app's clients read drama.server.url once, when they are built, and test classes share those
 * clients: so a test keeps the URL already set and makes sure a stub server answers there.
 */
public final class StubServerFixture {
    private static HttpServer server;

    private StubServerFixture() {}

    /** Makes sure a stub server answers at drama.server.url (a free port if none is set); returns it. */
    public static synchronized String url() throws Exception {
        String url = System.getProperty("drama.server.url");
        if (url == null) {
            server = stubs.server.StubServer.start(0);
            System.setProperty("drama.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } else if (!answers(url)) {
            server = stubs.server.StubServer.start(java.net.URI.create(url).getPort());
        }
        return System.getProperty("drama.server.url");
    }

    private static boolean answers(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url + "woodlot/barb").openConnection();
            c.setConnectTimeout(500);
            return c.getResponseCode() == 200;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds or ten seconds have passed. */
    public static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Runs the main looper, its clock moving on 10 ms a turn, until the condition holds (asserted). */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    /** A fresh install: a new device id, registered with the server as the start-up does. */
    public static void newDevice() throws Exception {
        url();
        com.albemex.drama.newui.GlobalStorage.INSTANCE.setDevId("dev-" + System.nanoTime());
        boolean[] ready = {false};
        com.albemex.drama.newui.DramaApiClient.INSTANCE.reportDeviceInfo(user -> { ready[0] = user != null; return kotlin.Unit.INSTANCE; });
        org.junit.Assert.assertTrue(await(() -> ready[0]));
    }

    /** The first Button in a view tree, or null. */
    public static android.widget.Button button(android.view.View v) {
        if (v instanceof android.widget.Button) return (android.widget.Button) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.Button b = button(((android.view.ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }
}
