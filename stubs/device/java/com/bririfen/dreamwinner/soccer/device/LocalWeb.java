package com.bririfen.dreamwinner.soccer.device;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

/**
 * Stand-in for the remote hosts the app names (content-host.example, config-host.example,
 * media.example, ...): serves ROOT/host/path on 127.0.0.1:(free port) and routes every https: URL of this JVM there
 * (https://h/p?q -> http://127.0.0.1:port/h/p?q). Other protocols (jar:, file:, http:) are untouched.
 * The port lives in a system property, so the factory (settable once per JVM) keeps working
 * across Robolectric sandboxes even though each sandbox loads its own copy of this class.
 */
public final class LocalWeb {
    static final String PORT = "device.web.port";
    private static HttpServer server;

    public static synchronized int start(File root) throws IOException {
        if (server != null) server.stop(0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            File f = new File(root, ex.getRequestURI().getPath()); // getPath() is decoded, no query
            boolean ok = f.isFile() && f.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = ok ? Files.readAllBytes(f.toPath()) : ("not found: " + ex.getRequestURI()).getBytes();
            String type = ok ? URLConnection.guessContentTypeFromName(f.getName()) : "text/plain";
            ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            ex.sendResponseHeaders(ok ? 200 : 404, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty(PORT, Integer.toString(port));
        if (System.getProperty("device.web.factory") == null) { // once per JVM, whichever classloader gets here first
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Redirect() : null);
            System.setProperty("device.web.factory", "installed");
        }
        return port;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    static final class Redirect extends URLStreamHandler {
        @Override protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, Proxy.NO_PROXY);
        }
        @Override protected URLConnection openConnection(URL u, Proxy ignored) throws IOException {
            int port = Integer.getInteger(PORT, -1);
            if (port < 0) throw new IOException("LocalWeb not started, refusing " + u);
            // "http" goes back through the factory, which answers null -> the JDK's own http handler
            URL local = new URL("http", "127.0.0.1", port, "/" + u.getHost() + u.getFile());
            return local.openConnection(Proxy.NO_PROXY);
        }
        @Override protected int getDefaultPort() { return 443; }
    }
}
