package com.albemex.drama;

import com.sun.net.httpserver.HttpServer;

/**
 * One stub server per test JVM: the app's clients read drama.server.url once when they are built,
 * so every test class shares the server that the first one started.
 */
public final class StubServerFixture {
    private static HttpServer server;

    private StubServerFixture() {}

    /** Starts the stub server on a free port (once) and points the app at it; returns its base URL. */
    public static synchronized String url() throws Exception {
        if (server == null) {
            server = stubs.server.StubServer.start(0);
            System.setProperty("drama.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return System.getProperty("drama.server.url");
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
}
