package com.albemex.drama;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * One stub server for the whole test run, started on first use: the app's API clients (DramaApiClient,
 * BidingApi, ReportClient) keep the address they were first built with, so every test class must talk
 * to the same server.
 */
public final class TestServer {
    private static HttpServer server;

    private TestServer() {
    }

    public static synchronized HttpServer start() throws IOException {
        if (server == null) {
            server = stubs.server.StubServer.start(0);
            System.setProperty("drama.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return server;
    }
}
