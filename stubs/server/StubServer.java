// Stand-in for the app's backend server (not to be had here): listener, routing, envelope and auth.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Part of the stand-in for the app's backend, which can't be had here. An HTTP listener serves
 * base_url and an HTTPS listener the data host; both share one router. Routes are registered by
 * the area classes (one line each); every handler runs under the store's lock. Success replies
 * are {code:0,data,message:"ok"}, errors {code,message[,errors]} with the same HTTP status.
 */
public final class StubServer {
    public enum Access { OPEN, GUEST, MEMBER }

    public interface Handler { Object handle(Req r) throws Exception; }

    /** A reply written as it is: flat JSON (a Map), or bytes with a content type. */
    public record Raw(String type, Object body) {}

    public static final class ApiError extends RuntimeException {
        final int status;
        final Map<String, Object> errors;
        ApiError(int status, String message, Map<String, Object> errors) {
            super(message);
            this.status = status;
            this.errors = errors;
        }
    }

    private record Route(String method, String[] parts, Access access, boolean data, Handler handler) {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public final Store store;
    public final int httpPort;
    public final int httpsPort;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    private StubServer(int httpPort, int httpsPort) throws Exception {
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
        String host = System.getProperty("stub.host", "127.0.0.1");
        store = Store.load(Path.of(System.getProperty("stub.seed", "stubs/server/seed.json")), "http://" + host + ":" + httpPort);
        Members.register(this);
        Books.register(this);
        Content.register(this);
        Comments.register(this);
        Articles.register(this);
        Bookcase.register(this);
        Wallet.register(this);
        Inbox.register(this);
        Campaigns.register(this);
        route("GET", "/img/{size}/{file}", Access.OPEN, StubServer::image);
        route("GET", "/web/{page}", Access.OPEN, StubServer::webPage);
        route("GET", "/web/{page}/{id}", Access.OPEN, StubServer::webPage);
        route("GET", "/css/{file}", Access.OPEN, r -> new Raw("text/css", "body{font-family:sans-serif;margin:12px;color:#222}img{max-width:100%}"));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int securePort = args.length > 1 ? Integer.parseInt(args[1]) : port + 363;
        start(port, securePort);
        System.out.println("[stub] stand-in server on http://127.0.0.1:" + port + "/ and https://127.0.0.1:" + securePort + "/");
    }

    /** Starts a server with fresh state from the seed file. */
    public static StubServer start(int httpPort, int httpsPort) {
        try {
            StubServer s = new StubServer(httpPort, httpsPort);
            s.pool = Executors.newFixedThreadPool(8, task -> {
                Thread t = new Thread(task, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            s.http.createContext("/", s::serve);
            s.http.setExecutor(s.pool);
            s.http.start();
            Path keystore = Path.of(System.getProperty("stub.keystore", "target/stub-keystore.p12"));
            if (Files.exists(keystore)) {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keystore.toFile())) {
                    ks.load(in, "changeit".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, "changeit".toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
                s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.https.createContext("/", s::serve);
                s.https.setExecutor(s.pool);
                s.https.start();
            } else {
                System.out.println("[stub] no keystore at " + keystore + ": the https data host is not started");
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start: " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    /** Registers a route on base_url; {name} matches one path segment. */
    public void route(String method, String path, Access access, Handler handler) {
        routes.add(new Route(method, split(path), access, false, handler));
    }

    /** Registers a route on the https data host (no credentials reach it). */
    public void dataRoute(String path, Handler handler) {
        routes.add(new Route("GET", split(path), Access.OPEN, true, handler));
    }

    private static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isBlank()).toArray(String[]::new);
    }

    // ---- request handling ----

    private void serve(HttpExchange ex) {
        try {
            Req r = new Req(this, ex);
            Route best = null;
            int bestScore = -1;
            for (Route route : routes) {
                if (!route.method.equals(r.method) || route.data != (ex instanceof HttpsExchange) || route.parts.length != r.segments.length) continue;
                int score = 0;
                boolean ok = true;
                for (int i = 0; i < route.parts.length && ok; i++) {
                    if (route.parts[i].startsWith("{")) continue;
                    ok = route.parts[i].equals(r.segments[i]);
                    score++;
                }
                if (ok && score > bestScore) {
                    best = route;
                    bestScore = score;
                }
            }
            if (best == null) throw fail(404, "No such endpoint: " + r.method + " " + r.path);
            for (int i = 0; i < best.parts.length; i++) {
                if (best.parts[i].startsWith("{")) r.params.put(best.parts[i].substring(1, best.parts[i].length() - 1), r.segments[i]);
            }
            Object out;
            synchronized (store) {
                authenticate(r, best.access);
                out = best.handler.handle(r);
            }
            if (out instanceof Raw raw) {
                byte[] body = raw.body instanceof byte[] b ? b : raw.body instanceof String s ? s.getBytes(StandardCharsets.UTF_8) : GSON.toJson(raw.body).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, raw.type, body);
            } else {
                Map<String, Object> env = map("code", 0);
                if (out != null) env.put("data", out);
                env.put("message", "ok");
                send(ex, 200, "application/json", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            Map<String, Object> body = map("code", e.status, "message", e.getMessage());
            if (e.errors != null) body.put("errors", e.errors);
            send(ex, e.status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(map("code", 500, "message", "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) {
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", type.contains("/json") || type.startsWith("text/") ? type + "; charset=utf-8" : type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    /**
     * A bearer token must be known and unexpired (else 401 "Unauthenticated."), and its member
     * not deleted (else 410). Without a token a guest uuid is needed (else 403 "...uuid..."),
     * except on OPEN routes. MEMBER routes need a member.
     */
    private void authenticate(Req r, Access access) {
        String auth = r.header("Authorization");
        if (auth != null && !auth.isBlank()) {
            String token = auth.trim().startsWith("Bearer ") ? auth.trim().substring(7).trim() : auth.trim();
            Store.Session s = store.sessions.get(token);
            if (s == null || s.expires < System.currentTimeMillis()) {
                if (access != Access.OPEN) throw fail(401, "Unauthenticated.");
            } else {
                Store.Member m = store.member(s.member);
                if (m == null || m.banned) {
                    if (access != Access.OPEN) throw fail(410, "This account has been deleted.");
                } else {
                    r.member = m;
                    r.token = token;
                }
            }
        } else if (r.header("uuid") != null && !r.header("uuid").isBlank()) {
            r.uuid = r.header("uuid").trim();
            store.guests.add(r.uuid);
        } else if (access != Access.OPEN) {
            throw fail(403, "A guest uuid is required: get one from /guest.");
        }
        if (access == Access.MEMBER && r.member == null) throw fail(401, "Unauthenticated.");
    }

    // ---- helpers shared by the area classes ----

    public static ApiError fail(int status, String message) {
        return new ApiError(status, message, null);
    }

    /** A Laravel-style validation error (422) on one field. */
    public static ApiError invalid(String field, String message) {
        // Laravel's own validation reply carries only message and errors, and errors lists every
        // failing field; the reply built from this names a single field, and serve also adds code
        // 422 to it.
        return new ApiError(422, message, map(field, List.of(message)));
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Laravel-style page: {data:[...], total} from query page (1-based) and rows_per_page. */
    public static Map<String, Object> page(Req r, List<?> items) {
        int rows = Math.max(1, r.qi("rows_per_page", 25));
        int from = Math.max(0, (r.qi("page", 1) - 1) * rows);
        // Only data and total come back, unlike Laravel's own length-aware paginator, whose JSON
        // also holds current_page, per_page, last_page, from, to and the page links.
        return map("data", items.subList(Math.min(from, items.size()), Math.min(from + rows, items.size())), "total", items.size());
    }

    /** Cursor page: items after the one with id = query id, `last`=1 on the final item. */
    public static List<Map<String, Object>> cursor(Req r, List<Map<String, Object>> items) {
        Integer after = r.qi("id", null);
        int start = 0;
        if (after != null) {
            for (int i = 0; i < items.size(); i++) if (((Number) items.get(i).get("id")).longValue() == after) start = i + 1;
        }
        int rows = Math.max(1, r.qi("rows_per_page", 25));
        List<Map<String, Object>> out = new ArrayList<>(items.subList(Math.min(start, items.size()), Math.min(start + rows, items.size())));
        for (Map<String, Object> item : out) item.put("last", 0);
        if (!out.isEmpty() && start + out.size() >= items.size()) out.get(out.size() - 1).put("last", 1);
        return out;
    }

    public static String image(Store store, String color, int w, int h) {
        return store.base + "/img/" + w + "x" + h + "/" + (color == null ? "B0BEC5" : color) + ".png";
    }

    /** GET /img/{w}x{h}/{RRGGBB}.png, or /img/avatar/{member} for an uploaded avatar. */
    private static Object image(Req r) {
        if (r.p("size").equals("avatar")) {
            Store.Upload up = r.store.avatars.get(Long.parseLong(r.p("file")));
            if (up == null) throw fail(404, "No avatar.");
            return new Raw(up.type(), up.bytes());
        }
        String[] wh = r.p("size").split("x");
        try {
            return new Raw("image/png", png(Math.min(2000, Integer.parseInt(wh[0])), Math.min(3000, Integer.parseInt(wh[1])),
                    Integer.parseInt(r.p("file").replace(".png", ""), 16)));
        } catch (RuntimeException e) {
            throw fail(404, "No such image.");
        }
    }

    /** A solid-colour RGB PNG, written by hand. */
    public static byte[] png(int w, int h, int rgb) {
        try {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            Deflater deflater = new Deflater(Deflater.BEST_SPEED);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            for (int y = 0; y < h; y++) {
                deflater.setInput(row);
                while (!deflater.needsInput()) raw.write(buf, 0, deflater.deflate(buf));
            }
            deflater.finish();
            while (!deflater.finished()) raw.write(buf, 0, deflater.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** The web pages behind web_base_url (share links, terms, announcements) in their plainest form. */
    private static Object webPage(Req r) {
        String title = r.p("page").replace('_', ' ');
        String body = "";
        String id = r.params.get("id");
        if (id != null && id.matches("\\d+")) {
            long n = Long.parseLong(id);
            switch (r.p("page")) {
                case "announcement" -> { Store.Announcement a = r.store.find(r.store.announcements, n); if (a != null) { title = a.title; body = a.content; } }
                case "book" -> { Store.Book b = r.store.find(r.store.books, n); if (b != null) { title = b.name; body = "<p>" + b.description + "</p>"; } }
                case "special_topics", "article" -> { Store.Article a = r.store.find(r.store.articles, n); if (a != null) { title = a.title; body = a.content; } }
                default -> { }
            }
        }
        return new Raw("text/html", "<html><head><link rel=\"stylesheet\" href=\"" + r.store.base + "/css/app.css\"></head><body><h1>"
                + title + "</h1>" + body + "</body></html>");
    }

    /** One request: method, decoded path segments, query, form or multipart body, and who sent it. */
    public static final class Req {
        public final StubServer server;
        public final Store store;
        public final String method;
        public final String path;
        final String[] segments;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> query;
        public final Map<String, List<String>> form;
        public final Map<String, Store.Upload> parts = new LinkedHashMap<>();
        private final HttpExchange ex;
        /** The member of a valid bearer token, else null. */
        public Store.Member member;
        /** The bearer token without "Bearer ", else null (then content keys use the guest passphrase). */
        public String token;
        public String uuid;

        Req(StubServer server, HttpExchange ex) throws Exception {
            this.server = server;
            this.store = server.store;
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            // OkHttp sends "book/chapter" as one encoded segment; blank segments (a leading space) drop out
            segments = Arrays.stream(ex.getRequestURI().getRawPath().split("/")).map(s -> decode(s.replace("+", "%2B")))
                    .filter(s -> !s.isBlank()).toArray(String[]::new);
            path = "/" + String.join("/", segments);
            query = parse(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                form = new LinkedHashMap<>();
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                form = parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private static Map<String, List<String>> parse(String s) {
            Map<String, List<String>> m = new LinkedHashMap<>();
            if (s == null || s.isBlank()) return m;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                m.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            return m;
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                String ctype = head.matches("(?s).*Content-Type: *([^\r\n]+).*") ? head.replaceAll("(?s).*Content-Type: *([^\r\n]+).*", "$1") : "text/plain";
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) parts.put(name, new Store.Upload(ctype.trim(), bytes));
                else form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String p(String name) {
            return params.get(name);
        }

        /** A path parameter as a number; a non-number answers 404. */
        public long pid(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw fail(404, "Not found.");
            }
        }

        public String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public List<String> qs(String name) {
            return query.getOrDefault(name, List.of());
        }

        /** A form field, or the query parameter of that name (PUT with a query, DELETE bodies). */
        public String f(String name) {
            List<String> v = form.get(name);
            return v == null || v.isEmpty() ? q(name) : v.get(0);
        }

        /** A required, non-blank form field (else 422). */
        public String need(String name) {
            String v = f(name);
            if (v == null || v.isBlank()) throw invalid(name, "The " + name.replace('_', ' ') + " field is required.");
            return v.trim();
        }

        public Integer qi(String name, Integer fallback) {
            return number(q(name), fallback);
        }

        public Integer fi(String name, Integer fallback) {
            return number(f(name), fallback);
        }

        public boolean qb(String name, boolean fallback) {
            String v = q(name);
            return v == null ? fallback : v.equals("true") || v.equals("1");
        }

        private static Integer number(String v, Integer fallback) {
            try {
                return v == null || v.isBlank() ? fallback : Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The member id of this request, or 0 for a guest. */
        public long mid() {
            return member == null ? 0 : member.id;
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
