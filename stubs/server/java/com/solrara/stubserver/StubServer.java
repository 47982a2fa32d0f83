/*
 * Stand-in for the app's own backend (which can't be had): a small HTTP server on loopback that
 * answers the app's api.php?m=<Module>&a=<action> calls, the config URL
 * (api.php?m=Config&a=getConfig), the Qiniu upload and the files, images and pages the answers
 * name. State is kept in memory, seeded from stubs/server/data/seed.json.
 *
 * Hooks for route classes (same package):
 *   on(m, a, expiredBody, handler) / onMy(m, a, handler) / onMB(m, a, handler)
 *       register a handler for ?m=<m>&a=<a> (case as the app sends it). The handler gets a
 *       Request and returns a JsonElement (sent as JSON), a String (sent as is) or a Reply.
 *       When the handler calls req.user() and the token is unknown or stale, the route answers
 *       expiredBody (EXPIRED_MY, EXPIRED_MB or an own body).
 *   my(data), myFail(status, msg), mb(results...), mbList(list), mbOk(), mbFail(msg),
 *   returncode(code, msg): the three envelopes; json(obj) = Gson tree of any object; obj(k, v, ...).
 *   req.user() / req.userOrNull(): the current user (Seed.User) for a request.
 *   seed(): the loaded data (users, products with colours/sizes/SKUs/prices/pictures, cart
 *       lines, comments, wishes); user(id), product(code), sku(barcode), productOfSku(barcode),
 *       skuPrice(barcode), cartLines(userId) (the user's lines; changing a line changes the bag),
 *       removeCartLines(lines); nextId() for new record ids.
 *   readDataFile(name) / readData(name, type): a file of stubs/server/data (e.g. orders.json).
 *   onReset(Runnable): runs now (if seeded) and after every reset(), to (re)seed a route class's
 *       own state.
 *   url(rel) / imageUrl(name): absolute addresses on this server.
 * OrderRoutes.register(this) is called once when the server is made.
 *
 * For tests: shared(), start(port), reset(), stop(), port(), address(); state readers smsCode,
 * lastSms, smsCount, users, user, userByMobile, userForToken, newSession, endSessions, cartLines,
 * wishes, file, fileKeys, logCalls, seed.
 */
package com.solrara.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. Run alone with {@link #main(String[])}; tests use {@link #shared()}.
 */
public class StubServer {

    /** Answers one routed request. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A full answer: status code, content type and bytes. */
    public static class Reply {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int code, JsonElement body) {
            return new Reply(code, "application/json; charset=utf-8",
                    body.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class Route {
        final JsonObject expired;
        final Handler handler;

        Route(JsonObject expired, Handler handler) {
            this.expired = expired;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** Session expired, "status/data" handlers. */
    public static final JsonObject EXPIRED_MY = obj("status", -103, "data", "");
    /** Session expired, "isSuccess/results" handlers (no isSuccess key). */
    public static final JsonObject EXPIRED_MB = obj("status", -103);

    private static StubServer shared;

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final List<Runnable> resetHooks = new ArrayList<Runnable>();
    private final File baseDir;
    private HttpServer http;
    private ExecutorService executor;
    private String address;

    // state
    private Seed seed;
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    private final Map<String, Integer> smsSent = new HashMap<String, Integer>();
    private final Map<String, String> smsTexts = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<String> uploadTokens = new ArrayList<String>();
    private final List<String> logCalls = new ArrayList<String>();
    private long nextId = 100000;
    final String alipayPrivateKey;
    final String alipayPublicKey;

    private StubServer(File baseDir) {
        this.baseDir = baseDir;
        String[] keys = CoreRoutes.makeRsaKeys();
        alipayPrivateKey = keys[0];
        alipayPublicKey = keys[1];
        CoreRoutes.register(this);
        OrderRoutes.register(this);
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts a server on 127.0.0.1 at {@code port} (a free port when 0). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(findBaseDir());
        server.reset();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.executor = Executors.newFixedThreadPool(4, new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.http.setExecutor(server.executor);
        final StubServer s = server;
        server.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.serve(exchange);
            }
        });
        server.http.start();
        server.address = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        return server;
    }

    /**
     * One in-process server per JVM, on the port of the system property {@code solrara.server}
     * when it is set (the build reserves a free one), else on a free loopback port; sets the
     * property to its address.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                String at = System.getProperty("solrara.server");
                shared = start(at == null ? 0 : java.net.URI.create(at).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("solrara.server", shared.address());
        }
        return shared;
    }

    /** Re-seeds all state from the data files; sessions, SMS codes and uploads are dropped. */
    public synchronized void reset() {
        seed = readData("seed.json", Seed.class);
        sessions.clear();
        smsCodes.clear();
        smsSent.clear();
        smsTexts.clear();
        files.clear();
        uploadTokens.clear();
        logCalls.clear();
        nextId = 100000;
        for (Runnable hook : resetHooks) {
            hook.run();
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        synchronized (StubServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:<port>/}, ending in {@code /}. */
    public String address() {
        return address;
    }

    /**
     * Runs the server alone: port from the first argument or the property {@code stub.port}
     * (default 8090; 0 = a free port).
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8090"));
        StubServer server = start(port);
        System.out.println("Stand-in server at " + server.address()
                + " (config: " + server.address() + "api.php?m=Config&a=" + CoreRoutes.CONFIG_ACTION + ")");
        System.out.println("Seeded users (mobile / password):");
        for (Seed.User u : server.seed().users) {
            System.out.println("  " + u.mobile + " / " + u.password + "  " + u.nickName);
        }
        Thread.currentThread().join();
    }

    private static File findBaseDir() {
        String dir = System.getProperty("solrara.stubs.server");
        if (dir != null) {
            return new File(dir);
        }
        File at = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (at != null) {
            File candidate = new File(at, "stubs/server");
            if (new File(candidate, "data/seed.json").isFile()) {
                return candidate;
            }
            at = at.getParentFile();
        }
        throw new IllegalStateException("stubs/server/data/seed.json not found from " + System.getProperty("user.dir"));
    }

    // ---------------------------------------------------------------- routing

    /** Registers a handler for ?m=&lt;m&gt;&amp;a=&lt;a&gt;; {@code expired} is the session-expired answer. */
    public synchronized void on(String m, String a, JsonObject expired, Handler handler) {
        routes.put(m + "&" + a, new Route(expired, handler));
    }

    /** A route answered in the "status/data" envelope. */
    public void onMy(String m, String a, Handler handler) {
        on(m, a, EXPIRED_MY, handler);
    }

    /** A route answered in the "isSuccess/results" envelope. */
    public void onMB(String m, String a, Handler handler) {
        on(m, a, EXPIRED_MB, handler);
    }

    /** Runs {@code hook} now (when seeded) and after every {@link #reset()}. */
    public synchronized void onReset(Runnable hook) {
        resetHooks.add(hook);
        if (seed != null) {
            hook.run();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = new Request(this, exchange);
            synchronized (this) {
                reply = dispatch(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply dispatch(Request req) throws Exception {
        String path = req.path;
        if (path.equals("/api.php") || path.equals("/api.php/")) {
            String m = req.param("m", "");
            String a = req.param("a", "");
            Route route = routes.get(m + "&" + a);
            if (route == null) {
                System.out.println("[stub] no route for m=" + m + "&a=" + a);
                return Reply.json(404, obj("status", 0, "data", "", "message", "unknown call " + m + "/" + a));
            }
            try {
                return toReply(route.handler.handle(req));
            } catch (Request.SessionExpired e) {
                return Reply.json(200, route.expired);
            }
        }
        return toReply(CoreRoutes.servePath(this, req));
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        if (result instanceof JsonElement) {
            return Reply.json(200, (JsonElement) result);
        }
        if (result instanceof String) {
            return new Reply(200, "application/json; charset=utf-8",
                    ((String) result).getBytes(StandardCharsets.UTF_8));
        }
        return Reply.json(200, GSON.toJsonTree(result));
    }

    // ---------------------------------------------------------------- envelopes

    /** {"status":1,"data":data}; a String stays a JSON string. */
    public static JsonObject my(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", json(data));
        return o;
    }

    /** {"status":status,"data":"","message":message}. */
    public static JsonObject myFail(int status, String message) {
        return obj("status", status, "data", "", "message", message);
    }

    /** {"isSuccess":true,"results":[results…]}. */
    public static JsonObject mb(Object... results) {
        JsonArray array = new JsonArray();
        for (Object r : results) {
            array.add(json(r));
        }
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", true);
        o.add("results", array);
        return o;
    }

    /** {"isSuccess":true,"results":[list…]}. */
    public static JsonObject mbList(List<?> results) {
        return mb(results.toArray());
    }

    /** {"isSuccess":true}. */
    public static JsonObject mbOk() {
        return obj("isSuccess", true);
    }

    /** {"isSuccess":false,"message":message}. */
    public static JsonObject mbFail(String message) {
        return obj("isSuccess", false, "message", message);
    }

    /** {"returncode":code} plus "msg" when given. */
    public static JsonObject returncode(String code, String msg) {
        JsonObject o = obj("returncode", code);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return o;
    }

    /** Gson tree of any object (JsonElement as is, null as JSON null). */
    public static JsonElement json(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        return GSON.toJsonTree(value);
    }

    /** An object from alternating keys and values. */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add(String.valueOf(keysAndValues[i]), json(keysAndValues[i + 1]));
        }
        return o;
    }

    // ---------------------------------------------------------------- data and state

    /** Text of a file in stubs/server/data. */
    public String readDataFile(String name) {
        try {
            return new String(Files.readAllBytes(new File(baseDir, "data/" + name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + name, e);
        }
    }

    /** A file in stubs/server/data parsed by Gson. */
    public <T> T readData(String name, Type type) {
        return GSON.fromJson(readDataFile(name), type);
    }

    File baseDir() {
        return baseDir;
    }

    public synchronized Seed seed() {
        return seed;
    }

    public synchronized long nextId() {
        return ++nextId;
    }

    /** Absolute address of a path on this server ({@code rel} without a leading /); URLs stay. */
    public String url(String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http://") || rel.startsWith("https://")) {
            return rel;
        }
        return address + (rel.startsWith("/") ? rel.substring(1) : rel);
    }

    /** Address of a placeholder image in stubs/server/images. */
    public String imageUrl(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return url("images/" + name);
    }

    public synchronized List<Seed.User> users() {
        return seed.users;
    }

    public synchronized Seed.User user(String id) {
        for (Seed.User u : seed.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Seed.User userByMobile(String mobile) {
        for (Seed.User u : seed.users) {
            if (u.mobile != null && !u.mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Seed.Product product(String code) {
        for (Seed.Product p : seed.products) {
            if (p.code.equals(code)) {
                return p;
            }
        }
        return null;
    }

    public synchronized Seed.Sku sku(String barcode) {
        Seed.Product p = productOfSku(barcode);
        if (p != null) {
            for (Seed.Sku s : p.skus) {
                if (s.barcode.equals(barcode)) {
                    return s;
                }
            }
        }
        return null;
    }

    public synchronized Seed.Product productOfSku(String barcode) {
        for (Seed.Product p : seed.products) {
            for (Seed.Sku s : p.skus) {
                if (s.barcode.equals(barcode)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Price of a SKU: its own, else its product's sale price. */
    public synchronized String skuPrice(String barcode) {
        Seed.Sku s = sku(barcode);
        if (s != null && s.price != null) {
            return s.price;
        }
        Seed.Product p = productOfSku(barcode);
        return p == null ? "0" : p.salePrice;
    }

    /** The bag lines of a user in the order they were added (the lines themselves are live). */
    public synchronized List<Seed.CartLine> cartLines(String userId) {
        List<Seed.CartLine> lines = new ArrayList<Seed.CartLine>();
        for (Seed.CartLine line : seed.carts) {
            if (line.userId.equals(userId)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Removes bag lines (e.g. after an order is made of them). */
    public synchronized void removeCartLines(List<Seed.CartLine> lines) {
        seed.carts.removeAll(lines);
    }

    // ---------------------------------------------------------------- sessions, SMS, files

    /** Starts a session for a user and returns its token. */
    public synchronized String newSession(String userId) {
        String token = "T" + Long.toHexString(Double.doubleToLongBits(Math.random())) + nextId();
        sessions.put(token, userId);
        return token;
    }

    /** Ends every session of a user: its tokens become stale. */
    public synchronized void endSessions(String userId) {
        sessions.values().removeAll(Collections.singleton(userId));
    }

    /** The user a session token belongs to, or null when unknown or stale. */
    public synchronized Seed.User userForToken(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : user(userId);
    }

    /** Makes, keeps and prints an SMS code for a mobile and purpose (1 register, 2 reset). */
    synchronized String makeSmsCode(String mobile, String purpose) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        smsCodes.remove(mobile + "#" + purpose);
        smsCodes.put(mobile + "#" + purpose, code);
        sendSms(mobile, "验证码 " + code + " (purpose " + purpose + ")");
        return code;
    }

    /** "Sends" a text message: counts it, keeps it and prints it on the console. */
    synchronized void sendSms(String mobile, String text) {
        Integer sent = smsSent.get(mobile);
        smsSent.put(mobile, sent == null ? 1 : sent + 1);
        smsTexts.put(mobile, text);
        System.out.println("[stub] SMS to " + mobile + ": " + text);
    }

    /** Text messages sent to a mobile since the last reset (the daily count). */
    public synchronized int smsCount(String mobile) {
        Integer sent = smsSent.get(mobile);
        return sent == null ? 0 : sent;
    }

    /** The last text message sent to a mobile (SMS code or new password), or null. */
    public synchronized String lastSms(String mobile) {
        return smsTexts.get(mobile);
    }

    /** The last SMS code made for a mobile (any purpose), or null. */
    public synchronized String smsCode(String mobile) {
        String last = null;
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(mobile + "#")) {
                last = e.getValue();
            }
        }
        return last;
    }

    /** The SMS code kept for a mobile and purpose ("1" register, "2" reset), or null. */
    public synchronized String smsCode(String mobile, String purpose) {
        return smsCodes.get(mobile + "#" + purpose);
    }

    synchronized void consumeSmsCode(String mobile, String purpose) {
        smsCodes.remove(mobile + "#" + purpose);
    }

    /** A new Qiniu upload token this server will accept. */
    synchronized String newUploadToken() {
        String token = "qiniu-" + nextId() + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        uploadTokens.add(token);
        return token;
    }

    synchronized boolean isUploadToken(String token) {
        return token != null && uploadTokens.contains(token);
    }

    synchronized void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    /** A file stored by an upload, or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** Keys of the stored uploads. */
    public synchronized List<String> fileKeys() {
        return new ArrayList<String>(files.keySet());
    }

    synchronized void log(String call) {
        logCalls.add(call);
    }

    /** The log calls received, as "a?query". */
    public synchronized List<String> logCalls() {
        return new ArrayList<String>(logCalls);
    }

    /** The wish-list product codes of a user. */
    public synchronized List<String> wishes(String userId) {
        List<String> codes = new ArrayList<String>();
        for (Seed.Wish w : seed.wishes) {
            if (w.userId.equals(userId)) {
                codes.add(w.product);
            }
        }
        return codes;
    }
}
