// Stands in for the service's server (the backend stand-in): an HTTP server on loopback, made with
// the JDK's com.sun.net.httpserver only, that answers every call of the app from in-memory state
// loaded from stubs/backend/seed.json. Routes on the last path segment whatever the prefix
// (clientjson/v2_login, //v2_login, api/helpdesk/getmsg, ...); web pages and images by path.
//
//   stubs/backend/run.sh [port] [seed]                  start it alone (prints its base URL)
//   BackendServer s = BackendServer.start(0);           in a test: s.baseUrl(), s.store(), s.stop()
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** One request: its path segments, its parameters (query, form or multipart fields) and files. */
    public static final class Req {
        public String method, path, base, token = "";
        public final List<String> segs = new ArrayList<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public Map<String, Object> user;

        public String p(String k) { String v = params.get(k); return v == null ? "" : v; }

        public long num(String k) { try { return (long) Double.parseDouble(p(k)); } catch (NumberFormatException e) { return 0; } }
    }

    /** One answer. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(Object o) { return new Reply(200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8)); }
        static Reply html(String s) { return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
        static Reply text(int status, String s) { return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    }

    private static final Set<String> IMAGE_SEGMENTS = Set.of("getcardimg", "getphotocardimg", "getappimg", "profileimage", "img", "snippet");

    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final Api api;
    private final Pages pages;
    private final String base;

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + front.getLocalPort() + "/";
        api = new Api(store);
        pages = new Pages(store, api);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        pool.execute(this::accept);
    }

    /** Starts on the given port (0 = a free one) with the seed file found from the working directory. */
    public static BackendServer start(int port) throws Exception { return start(port, defaultSeed()); }

    public static BackendServer start(int port, Path seed) throws Exception { return new BackendServer(port, new Store(seed)); }

    /** "http://127.0.0.1:<port>/": the app's debugconfig baseurl, clientbaseurl and baseloginurl. */
    public String baseUrl() { return base; }

    /** The in-memory state (lock it while changing it from a test: synchronized (server.store()) {...}). */
    public Store store() { return store; }

    public void stop() {
        try { front.close(); } catch (IOException ignored) { }
        http.stop(0);
        pool.shutdownNow();
    }

    /** stubs/backend/seed.json, looked for from the working directory upwards (or -Dbackend.seed). */
    static Path defaultSeed() {
        String prop = System.getProperty("backend.seed");
        if (prop != null) return Paths.get(prop);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path p = d.resolve("stubs/backend/seed.json");
            if (Files.exists(p)) return p;
        }
        throw new IllegalStateException("stubs/backend/seed.json not found; pass the seed path");
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Paths.get(args[1]) : defaultSeed());
        System.out.println("Backend stand-in running at " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- the front: the JDK server reads a request line "//v2_login" (what the app sends for
    // baseUrl + "/v2_...") as an authority with no path and turns it away, so the public port
    // takes each connection, makes the path start with one "/", asks for "Connection: close" and
    // relays the bytes to the HttpServer on its own loopback port.

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                pool.execute(() -> relay(c));
            } catch (IOException e) {
                if (!front.isClosed()) e.printStackTrace();
            }
        }
    }

    private void relay(Socket client) {
        try (client; Socket inner = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, m = 0; m < 4 && (b = in.read()) >= 0; ) {
                head.write(b);
                m = b == (m % 2 == 0 ? '\r' : '\n') ? m + 1 : b == '\r' ? 1 : 0;
            }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            if (lines.length == 0 || lines[0].isEmpty()) return;
            String[] rl = lines[0].split(" ", 3);
            if (rl.length == 3) rl[1] = rl[1].replaceFirst("^/+", "/");
            StringBuilder out = new StringBuilder(String.join(" ", rl)).append("\r\n");
            for (int i = 1; i < lines.length; i++) if (!lines[i].toLowerCase().startsWith("connection:")) out.append(lines[i]).append("\r\n");
            inner.getOutputStream().write(out.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> { try { in.transferTo(inner.getOutputStream()); } catch (IOException ignored) { } });
            inner.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    // ---- request handling

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = parse(ex);
            synchronized (store) {
                r.user = store.userByToken(r.token);
                reply = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.getResponseHeaders().set("Connection", "close");
        if (reply.status() == 302) ex.getResponseHeaders().set("Location", new String(reply.body(), StandardCharsets.UTF_8));
        byte[] body = reply.status() == 302 ? new byte[0] : reply.body();
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private Reply route(Req r) throws Exception {
        String first = r.segs.isEmpty() ? "" : r.segs.get(0), last = r.segs.isEmpty() ? "" : r.segs.get(r.segs.size() - 1);
        for (String s : r.segs) if (IMAGE_SEGMENTS.contains(s)) return pages.image(r);
        if (first.equals("card") || first.equals("onlinecard") || first.equals("pay") || r.path.contains("privateweb/consent")) return pages.handle(r);
        Api.Handler h = api.routes.get(last);
        if (h != null) {
            // a token the server doesn't know: the app signs out on this answer
            Object out = !r.token.isEmpty() && r.user == null && !last.startsWith("v2_login")
                    ? (last.equals("post_android") ? "Access Denied" : Api.denied()) : h.handle(r);
            return out instanceof String ? Reply.text(200, (String) out) : Reply.json(out);
        }
        return pages.handle(r);
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.base = base;
        for (String s : r.path.split("/")) if (!s.isEmpty()) r.segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.params);
        r.token = r.p("token");
        if (r.token.isEmpty() && r.p("password").startsWith("token://")) r.token = r.p("password").substring(8);
        String ua = ex.getRequestHeaders().getFirst("User-Agent");
        if (r.token.isEmpty() && ua != null && ua.startsWith("Android;") && ua.split(";").length > 3) r.token = ua.split(";")[3];
        if (r.token.equals("null")) r.token = "";
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: parts with a filename or a Content-Type are files, the others text fields. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=") || head.toLowerCase().contains("content-type:")) r.files.putIfAbsent(name.group(1), bytes);
            else r.params.putIfAbsent(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

}
