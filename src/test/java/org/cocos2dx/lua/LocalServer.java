/*
 * Runs one HTTP server on a loopback port for the whole JVM and routes https URLs for
 * api.weixin.qq.com to it, so the code under test gets the JSON set per path and tests can read
 * back every request. Each start call clears answers and requests, but the server and the URL
 * handler factory are made only once, because URL.setURLStreamHandlerFactory throws an Error if it
 * is called a second time in the same JVM.
 */
package org.cocos2dx.lua;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A server on 127.0.0.1 that also answers api.weixin.qq.com: https URLs to that host are sent to it. */
final class LocalServer {
    /** The JSON answer of each path, set by the test. */
    static final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Each request's path and query, in order. */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    static int port;
    private static HttpServer server;

    static synchronized void start() throws IOException {
        answers.clear();
        requests.clear();
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String answer = answers.get(exchange.getRequestURI().getPath());
            // A path with no answer gets a 404 with an empty body; only the path picks the answer,
            // while the recorded request keeps the query too.
            byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        port = server.getAddress().getPort();
        // Returning null for every other protocol keeps the JDK's own handler, which the plain
        // http URL built below needs.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!"api.weixin.qq.com".equals(url.getHost())) throw new IOException("no network in tests: " + url);
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
    }
}
