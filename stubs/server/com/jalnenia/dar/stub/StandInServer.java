package com.jalnenia.dar.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to (the city-tour API, the AR studio API, the validation
 * server), which can't be had here. One JDK HttpsServer on 127.0.0.1:443 whose certificate lists
 * every name (src/build/tls.sh); requests are routed on the Host header and the path to the route
 * groups (ArStudioRoutes, ...), which answer from the data in stubs/data and keep their state in
 * memory. Tests start and stop it per test class.
 */
public final class StandInServer implements AutoCloseable {
    public static final String KEYSTORE = System.getProperty("standin.keystore", "target/tls/standin-server.p12");
    public static final String PASSWORD = System.getProperty("standin.password", "changeit");
    public static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/data"));
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One request as it arrived. */
    public static final class Request {
        public String method, host, path, query;
        public Map<String, String> params = new LinkedHashMap<>();   // query and url-encoded form
        public Map<String, Part> parts = new LinkedHashMap<>();      // multipart form
        public Map<String, List<String>> headers;
        public byte[] body;

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String param(String name) {
            if (params.containsKey(name)) return params.get(name);
            Part p = parts.get(name);
            return p == null || p.filename != null ? null : new String(p.data, StandardCharsets.UTF_8);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The request as the app built it, for its own URLs: https://host/path?query. */
        public String url() {
            return "https://" + host + path + (query == null ? "" : "?" + query);
        }

        @Override
        public String toString() {
            return method + " " + host + " " + path + (query == null ? "" : "?" + query);
        }
    }

    /** A multipart part: a field or a file. */
    public static final class Part {
        public String name, filename;
        public byte[] data;
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public interface Handler {
        /** Returns null when the route does not apply (the next route is tried). */
        Response handle(Request r) throws Exception;
    }

    private static final class Route {
        final String host, method, path;
        final boolean prefix;
        final Handler handler;

        Route(String host, String method, String path, Handler handler) {
            this.host = host;
            this.method = method;
            this.prefix = path.endsWith("*");
            this.path = prefix ? path.substring(0, path.length() - 1) : path;
            this.handler = handler;
        }

        boolean matches(Request r) {
            return host.equals(r.host) && (method == null || method.equals(r.method))
                    && (prefix ? r.path.startsWith(path) : r.path.equals(path));
        }
    }

    /** Every request served, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final HttpsServer server;
    private final ExecutorService pool;

    private StandInServer(HttpsServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    public static StandInServer start() throws Exception {
        return start("127.0.0.1", 443, Paths.get(KEYSTORE), PASSWORD.toCharArray());
    }

    public static StandInServer start(String bindAddress, int port, Path keyStore, char[] password) throws Exception {
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(bindAddress), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore, password)));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        StandInServer standIn = new StandInServer(s, pool);
        ArStudioRoutes.register(standIn);
        CityTourRoutes.register(standIn);
        ValidationRoutes.register(standIn);
        s.createContext("/", standIn::handle);
        s.start();
        return standIn;
    }

    /** Pinned to the JDK's own TLS: inside Robolectric the first provider may be Conscrypt. */
    static SSLContext sslContext(Path keyStore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** path: exact, or a prefix when it ends with "*"; method null for any. */
    public StandInServer route(String host, String method, String path, Handler handler) {
        routes.add(new Route(host, method, path, handler));
        return this;
    }

    /** The last request to this host and path, or null. */
    public Request last(String host, String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (r.host.equals(host) && r.path.equals(path)) return r;
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        Request r = new Request();
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        r.method = ex.getRequestMethod();
        r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        r.path = ex.getRequestURI().getRawPath();
        r.query = ex.getRequestURI().getRawQuery();
        r.headers = ex.getRequestHeaders();
        parseForm(r.query, r.params);
        String type = String.valueOf(r.header("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.bodyText(), r.params);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(r, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
        requests.add(r);
        Response response = null;
        try {
            for (Route route : routes) {
                if (route.matches(r) && (response = route.handler.handle(r)) != null) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (response == null) response = notFound();
        ex.getResponseHeaders().set("Content-Type", response.contentType);
        response.headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(response.body);
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Request r, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i <= r.body.length - sep.length; i++) {
            int j = 0;
            while (j < sep.length && r.body[i + j] == sep[j]) j++;
            if (j == sep.length) starts.add(i);
        }
        for (int k = 0; k + 1 < starts.size(); k++) {
            int from = starts.get(k) + sep.length + 2, to = starts.get(k + 1) - 2;
            String all = new String(r.body, from, Math.max(0, to - from), StandardCharsets.ISO_8859_1);
            int headEnd = all.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = all.substring(0, headEnd);
            Part p = new Part();
            // The name may come unquoted: the app's UploadFileUtils writes "form-data; name=type".
            p.name = head.replaceFirst("(?s).*\\bname=\"?([^\";\r\n]*)\"?.*", "$1");
            p.filename = head.contains("filename=") ? head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            p.data = all.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
            r.parts.put(p.name, p);
        }
    }

    public static Response json(int status, Object body) {
        String text = body instanceof String ? (String) body : GSON.toJson(body);
        return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response json(Object body) {
        return json(200, body);
    }

    public static Response notFound() {
        return json(404, "{\"message\":\"not found\"}");
    }

    public static Response file(String contentType, byte[] data) {
        return new Response(200, contentType, data);
    }

    /** A file of stubs/data (its path relative to that folder). */
    public static byte[] data(String name) throws IOException {
        return Files.readAllBytes(DATA.resolve(name));
    }

    public static String dataText(String name) throws IOException {
        return new String(data(name), StandardCharsets.UTF_8);
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
        pool.shutdownNow();
    }
}
