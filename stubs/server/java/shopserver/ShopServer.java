// Stands in for the shop's server: a small HTTP server on 127.0.0.1 that answers the paths the app
// calls, in the app's envelope, from in-memory state seeded from stubs/server/seed.json.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

/** Start/stop, routing, envelope, sessions. The handlers live in Catalog, Account and Orders. */
public class ShopServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A route answers a request with a Reply (envelope or raw bytes). */
    interface Route { Reply handle(Req r) throws Exception; }

    /** The answer: an envelope {message:{type,content},data} or raw bytes with a content type. */
    static final class Reply {
        String type, content; Object data; byte[] bytes; String contentType; int status = 200;
        static Reply ok(Object data) { return ok("", data); }
        static Reply ok(String content, Object data) { Reply r = new Reply(); r.type = "success"; r.content = content; r.data = data; return r; }
        static Reply err(String content) { Reply r = new Reply(); r.type = "error"; r.content = content; return r; }
        static Reply raw(byte[] bytes, String contentType) { Reply r = new Reply(); r.bytes = bytes; r.contentType = contentType; return r; }
    }

    /** A refusal whose message becomes an "error" envelope. */
    static final class Fail extends RuntimeException { Fail(String m) { super(m); } }
    /** Thrown by Req.member() when the session holds nobody. */
    static final class LoginNeeded extends RuntimeException { LoginNeeded() { super("请先登录"); } }

    static Fail fail(String m) { return new Fail(m); }

    /** A browser-like session: the JSESSIONID cookie, the member logged in, an anonymous cart. */
    static final class Session {
        final String id; String memberId; final Map<String, Store.CartItem> cart = new LinkedHashMap<>();
        Session(String id) { this.id = id; }
    }

    /** One request: normalised path, params (query + form/multipart fields), uploaded files, session. */
    final class Req {
        final String path; final Map<String, String> params; final Map<String, byte[]> files; final Session session;
        Req(String path, Map<String, String> params, Map<String, byte[]> files, Session session) {
            this.path = path; this.params = params; this.files = files; this.session = session;
        }
        String p(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
        String need(String k, String what) { String v = p(k); if (v.isEmpty()) throw fail(what); return v; }
        int i(String k, int def) { try { return (int) Double.parseDouble(p(k)); } catch (NumberFormatException e) { return def; } }
        double d(String k, double def) { try { return Double.parseDouble(p(k)); } catch (NumberFormatException e) { return def; } }
        boolean b(String k) { return "true".equalsIgnoreCase(p(k)); }
        Store.Member member() {
            Store.Member m = session.memberId == null ? null : store.members.get(session.memberId);
            if (m == null) throw new LoginNeeded();
            return m;
        }
        Store.Member memberOrNull() { return session.memberId == null ? null : store.members.get(session.memberId); }
    }

    // Paths whose callers parse the envelope with mymodel.Messages (type must be success|warn|error):
    // a missing login is answered with "error" there, never with "login".
    static final Set<String> NO_LOGIN_TYPE = Set.of("cart/quantity.jhtml", "cart/add.jhtml", "product/list.jhtml",
            "product_category/list.jhtml", "product/get.jhtml", "product/parameter.jhtml", "review/content.jhtml",
            "member/favorite/add.jhtml", "member/favorite/delete.jhtml");
    final Store store;
    final SecureRandom random = new SecureRandom();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Last code "sent" per mobile+type, and per mobile for tests. */
    final Map<String, String> smsByMobileType = new HashMap<>(), lastSms = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    /** When set, a file (raw reply) breaks off after this many bytes, as a dropped connection does. */
    public volatile int dropFilesAfter = -1;
    private HttpServer http;
    private ExecutorService pool;

    ShopServer(Store store) {
        this.store = store;
        Catalog.register(this);
        Account.register(this);
        Orders.register(this);
    }

    void route(Route r, String... paths) { for (String p : paths) routes.put(p, r); }

    public static ShopServer start(int port) {
        String seed = System.getProperty("shop.seed", "stubs/server/seed.json");
        ShopServer s;
        try {
            s = new ShopServer(Store.load(seed));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in cannot start: " + e, e);
        }
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shop-server"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    public synchronized String smsCode(String mobile) { return lastSms.get(mobile); }
    public synchronized String captcha(String captchaId) { return captchas.get(captchaId); }
    /** The cart of the member with this mobile: product id to quantity. */
    public synchronized Map<String, Integer> cart(String mobile) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (Store.Member m : store.members.values())
            if (mobile.equals(m.mobile)) m.cart.values().forEach(it -> out.put(it.productId, it.quantity));
        return out;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.port", 8080);
        ShopServer s = start(port);
        System.out.println("Shop server stand-in listening on " + s.url());
    }

    /** "Sends" an SMS code: remembers it and prints it on the console. */
    synchronized String sendSms(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsByMobileType.put(type + ":" + mobile, code);
        lastSms.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** Checks and uses up the code sent to the mobile for the type. */
    void checkSms(String mobile, String type, String code) {
        String sent = smsByMobileType.get(type + ":" + mobile);
        if (sent == null || !sent.equals(code)) throw fail("验证码错误");
        smsByMobileType.remove(type + ":" + mobile);
    }

    String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return url() + (path.startsWith("/") ? "" : "/") + path;
    }

    String newToken() {
        byte[] b = new byte[16]; random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    // ---- shared helpers for handlers ----

    /** Builds an ordered JSON object from key/value pairs. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** One page {total,pageNumber,pageSize,totalPages,content} of a list, from pageNumber/pageSize. */
    static Map<String, Object> page(List<?> all, Req r, int defaultSize) {
        int size = r.i("pageSize", defaultSize); if (size <= 0) size = defaultSize;
        int number = Math.max(1, r.i("pageNumber", 1));
        int from = Math.min(all.size(), (number - 1) * size), to = Math.min(all.size(), from + size);
        int pages = (all.size() + size - 1) / size;
        return m("total", all.size(), "pageNumber", number, "pageSize", size, "totalPages", pages,
                "content", new ArrayList<>(all.subList(from, to)));
    }

    /** The views f(x) of the xs that pass keep. */
    static <T> List<Object> map(Collection<T> xs, Predicate<? super T> keep, Function<? super T, ?> f) {
        List<Object> out = new ArrayList<>();
        for (T x : xs) if (keep.test(x)) out.add(f.apply(x));
        return out;
    }

    static <T> List<Object> map(Collection<T> xs, Function<? super T, ?> f) { return map(xs, x -> true, f); }

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply; String setCookie = null;
        try {
            // The raw request target, not URI.getPath(): "//x" would parse as an authority.
            String target = ex.getRequestURI().toString();
            if (ex.getRequestURI().getScheme() != null) target = ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            if (q >= 0) parseForm(target.substring(q + 1), params);
            byte[] body = readAll(ex.getRequestBody());
            String ctype = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            if (ctype.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, ctype, params, files);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), params);
            synchronized (this) {
                Route route = routes.get(path);
                if (route == null) route = Pictures.staticRoute(this, path);
                String sid = cookie(ex, "JSESSIONID");
                Session s = sid == null ? null : sessions.get(sid);
                // A request without a known cookie gets a session of its own, as a real server does.
                if (s == null) { s = new Session(newToken()); sessions.put(s.id, s); setCookie = "JSESSIONID=" + s.id + "; Path=/"; }
                if (route == null) { reply = Reply.err("not found: " + path); reply.status = 404; }
                else {
                    Req r = new Req(path, params, files, s);
                    try { reply = route.handle(r); }
                    catch (LoginNeeded e) {
                        reply = Reply.err(e.getMessage());
                        if (!NO_LOGIN_TYPE.contains(path)) reply.type = "login";
                    } catch (Fail e) { reply = Reply.err(e.getMessage()); }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.err("服务器错误: " + e);
        }
        if (setCookie != null) ex.getResponseHeaders().add("Set-Cookie", setCookie);
        byte[] out; String type;
        if (reply.bytes != null) { out = reply.bytes; type = reply.contentType; }
        else {
            Map<String, Object> env = m("message", m("type", reply.type, "content", reply.content == null ? "" : reply.content));
            if (reply.data != null) env.put("data", reply.data);
            out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().add("Content-Type", type);
        if (reply.bytes != null && dropFilesAfter >= 0) {
            ex.sendResponseHeaders(reply.status, 0);
            ex.getResponseBody().write(out, 0, Math.min(dropFilesAfter, out.length));
            ex.getResponseBody().flush();
            throw new IOException("connection dropped");
        }
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String part : h.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) return kv[1];
            }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** multipart/form-data: text fields go to params, fields with a filename (or any part named avatar) to files. */
    private static void parseMultipart(byte[] body, String ctype, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = null;
        for (String part : ctype.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null || "avatar".equals(name)) files.put(name, data);
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3, e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
