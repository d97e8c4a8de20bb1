/*
 * Stand-in for the app's backend server, which can't be had here: a small working replacement
 * that listens on a loopback port, keeps its state in memory, seeds it from stubs/server/data.json
 * and answers the app's endpoints in the app's wire format (see README.md). Each area of the app
 * registers its endpoints from its own class (IndexApi, ...).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class Backend {
    public static final int OK = 10000;
    /** an unknown 3DES key or a wrong token: the app restarts and exchanges a key again */
    public static final int BAD_TOKEN = -6;
    /** no valid session: the app logs the user out */
    public static final int SESSION_INVALID = -10001;
    public static final Path DATA_FILE = Paths.get("stubs", "server", "data.json");
    static final Path STATIC_DIR = Paths.get("stubs", "server", "static");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** who may call an endpoint */
    enum Access { OPEN, SIGNED, USER }

    interface Handler {
        JsonObject handle(Request request);
    }

    /** a web page the app opens in a WebView (a GET with no head): its HTML from the url's query */
    interface PageHandler {
        String handle(Map<String, String> query);
    }

    private static final class Route {
        final Access access;
        final Handler handler;

        Route(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    /** a logged-in session */
    static final class Session {
        final String sessionId;
        final int userId;

        Session(String sessionId, int userId) {
            this.sessionId = sessionId;
            this.userId = userId;
        }
    }

    /** one call: the head and body the app sent, and the session it carries once checked */
    static final class Request {
        final String path;
        final JsonObject head;
        final JsonObject body;
        final Map<String, byte[]> files;
        /** this server's address as the app reached it, ending in "/" */
        String base;
        Session session;

        Request(String path, JsonObject head, JsonObject body, Map<String, byte[]> files) {
            this.path = path;
            this.head = head;
            this.body = body;
            this.files = files;
        }

        String str(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        int integer(String name, int fallback) {
            String value = str(name);
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        }
    }

    /** the seed data, changed in memory as calls come in */
    final JsonObject data;
    /** every 3DES key handed out: one of them signs each token */
    final List<String> keys = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** uploaded pictures by path, served back to the app */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, PageHandler> pages = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private Backend(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        IndexApi.register(this);
        FileApi.register(this);
        UserApi.register(this);
        AccountApi.register(this);
        PropertyApi.register(this);
        MessageApi.register(this);
        HomeApi.register(this);
        CommunityApi.register(this);
        DecorationAirGoodsApi.register(this);
        ParkingApi.register(this);
        DoorApi.register(this);
        ReportApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port, DATA_FILE);
    }

    /** the address to give the app as its server, ending in "/" */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** the SMS code last sent to a mobile and not used yet, as the phone that holds it would read it; null when none */
    public synchronized String smsCode(String mobile) {
        JsonObject codes = data.getAsJsonObject("smsCodes");
        return codes == null || !codes.has(mobile) ? null : codes.get(mobile).getAsString();
    }

    void route(String path, Access access, Handler handler) {
        routes.put(path, new Route(access, handler));
    }

    void page(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    /**
     * The JSON an app page url carries in p: 3DES (DESede/ECB/PKCS5, Base64) under one of the keys
     * this server issued, sent without URL-encoding (so '+' may arrive as ' '), and written loosely
     * ({orderId:12}); null when no issued key opens it.
     */
    JsonObject pageParams(String p) {
        if (p == null) {
            return null;
        }
        byte[] sealed;
        try {
            sealed = Base64.getDecoder().decode(p.trim().replace(' ', '+'));
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
        for (String key : keys) {
            try {
                Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                        .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
                return JsonParser.parseString(new String(cipher.doFinal(sealed), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception wrongKey) {
                // try the next key
            }
        }
        return null;
    }

    /** the logged-in user of a USER call: its entry in data.users, its fields named as UserInfo's getters */
    JsonObject user(Request request) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userId").getAsInt() == request.session.userId) {
                return user.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no user " + request.session.userId);
    }

    static JsonObject reply(int code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", desc);
        return reply;
    }

    static JsonObject ok(Object result) {
        JsonObject reply = reply(OK, "成功");
        reply.add("result", GSON.toJsonTree(result));
        return reply;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // a doubled slash ("//finance/...", as some of the app's addresses have) parses as an authority: it is path
            java.net.URI uri = exchange.getRequestURI();
            String path = ((uri.getAuthority() == null ? "" : "/" + uri.getAuthority()) + uri.getPath())
                    .replaceAll("/+", "/").replaceFirst("^/", "");
            PageHandler page = pages.get(path);
            if (page != null) {
                String html;
                synchronized (this) {
                    html = page.handle(query(exchange.getRequestURI().getRawQuery()));
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                serveStatic(exchange, path);
                return;
            }
            Request request = parse(exchange, path);
            request.base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            JsonObject reply;
            synchronized (this) {
                reply = check(request, route.access);
                if (reply == null) {
                    reply = route.handler.handle(request);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The token rule: token = MD5(sessionId + key + userId + timestamp) for a key this server
     * issued (a missing value counts as "null"). USER endpoints also need the session the head
     * names, belonging to the user it names.
     */
    private JsonObject check(Request request, Access access) {
        if (access == Access.OPEN) {
            return null;
        }
        if (request.head == null) {
            return reply(BAD_TOKEN, "请求头缺失");
        }
        String sessionId = text(request.head, "sessionId");
        String userId = text(request.head, "userId");
        String signed = sessionId + "%s" + userId + text(request.head, "timestamp");
        String token = text(request.head, "token");
        boolean known = false;
        for (String key : keys) {
            known |= md5(String.format(signed, key)).equalsIgnoreCase(token);
        }
        if (!known) {
            return reply(BAD_TOKEN, "通信密钥已失效，请重新打开应用");
        }
        Session session = sessions.get(sessionId);
        if (session != null && String.valueOf(session.userId).equals(userId)) {
            request.session = session;
        } else if (access == Access.USER) {
            return reply(SESSION_INVALID, "登录已失效，请重新登录");
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "null" : value.getAsString();
    }

    /** a url's query; '+' stays '+' (the app puts Base64 in p without encoding it) */
    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value.replace("+", "%2B"), "UTF-8"));
        }
        return query;
    }

    private static Request parse(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> fields = Multipart.parse(bytes, type.substring(type.indexOf("boundary=") + 9), files);
            JsonObject body = GSON.toJsonTree(fields).getAsJsonObject();
            JsonObject head = fields.containsKey("head")
                    ? JsonParser.parseString(fields.get("head")).getAsJsonObject().getAsJsonObject("head") : null;
            return new Request(path, head, body, files);
        }
        JsonObject json = bytes.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject body = json.has("body") && json.get("body").isJsonObject() ? json.getAsJsonObject("body") : new JsonObject();
        return new Request(path, json.getAsJsonObject("head"), body, new HashMap<>());
    }

    private void serveStatic(HttpExchange exchange, String path) throws IOException {
        Path file = STATIC_DIR.resolve(path).normalize();
        byte[] upload;
        synchronized (this) {
            upload = uploads.get(path);
        }
        if (upload != null) {
            send(exchange, 200, "image/jpeg", upload);
        } else if (!path.isEmpty() && file.startsWith(STATIC_DIR) && Files.isRegularFile(file)) {
            String name = file.getFileName().toString();
            String type = name.endsWith(".html") || name.endsWith(".do") ? "text/html; charset=utf-8"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** java backend.Backend [port]: serves until stopped, printing its address */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend listening on " + backend.url());
    }
}
