// A STAND-IN for the app's server, which can't be had here: a small in-memory HTTP server (JDK
// com.sun.net.httpserver) for tests and the start command. It serves only what the app's client
// sends and reads, computed from the requests; its sign-in part is a plain stand-in (an account is
// made on first sign-in, passwords are kept in memory). Routes are registered in routes() only.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    static final long ACCESS_LIFETIME_MS = 15 * 60 * 1000L;
    static final long REFRESH_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000L;

    /** Accounts by email: id, username, password. */
    static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    /** Access token to {account email, expiry}; refresh token to {account email, expiry, device}. */
    static final Map<String, JSONObject> ACCESS = new ConcurrentHashMap<>();
    static final Map<String, JSONObject> REFRESH = new ConcurrentHashMap<>();

    private StubServer() {}

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        routes(server);
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The one place where contexts are registered: each area adds its line here. */
    static void routes(HttpServer server) {
        server.createContext("/api/auth/login", exchange -> handle(exchange, "POST", StubServer::login));
        server.createContext("/api/auth/me", exchange -> handle(exchange, "GET", StubServer::me));
        server.createContext("/api/auth/refresh", exchange -> handle(exchange, "POST", StubServer::refresh));
        server.createContext("/api/auth/logout", exchange -> handle(exchange, "POST", StubServer::logout));
        FinanceRoutes.register(server);
        ReviewRoutes.register(server);
    }

    interface Route {
        Reply answer(HttpExchange exchange, JSONObject body) throws JSONException;
    }

    record Reply(int status, JSONObject body) {}

    static Reply error(int status, String message) throws JSONException {
        return new Reply(status, new JSONObject().put("message", message));
    }

    static void handle(HttpExchange exchange, String method, Route route) throws IOException {
        Reply reply;
        try {
            if (!exchange.getRequestMethod().equals(method)) {
                reply = error(405, "method not allowed");
            } else {
                String text;
                try (InputStream in = exchange.getRequestBody()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                reply = route.answer(exchange, text.isBlank() ? new JSONObject() : new JSONObject(text));
            }
        } catch (JSONException e) {
            reply = new Reply(400, new JSONObject(Map.of("message", "bad request: " + e.getMessage())));
        }
        byte[] bytes = reply.body().toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The account of a valid bearer access token, or null. */
    static JSONObject bearerAccount(HttpExchange exchange) throws JSONException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        JSONObject grant = ACCESS.get(header.substring(7));
        if (grant == null || grant.getLong("expires_at") <= System.currentTimeMillis()) return null;
        return ACCOUNTS.get(grant.getString("email"));
    }

    static JSONObject publicAccount(JSONObject account) throws JSONException {
        return new JSONObject().put("id", account.getString("id")).put("username", account.getString("username"))
            .put("role", "user").put("membership_label", "free");
    }

    static JSONObject issue(JSONObject account, String deviceId) throws JSONException {
        long now = System.currentTimeMillis();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        String email = account.getString("email");
        ACCESS.put(access, new JSONObject().put("email", email).put("expires_at", now + ACCESS_LIFETIME_MS));
        REFRESH.put(refresh, new JSONObject().put("email", email).put("expires_at", now + REFRESH_LIFETIME_MS).put("device_id", deviceId));
        return new JSONObject().put("access_token", access).put("access_expires_at", now + ACCESS_LIFETIME_MS)
            .put("refresh_token", refresh).put("refresh_expires_at", now + REFRESH_LIFETIME_MS)
            .put("device_id", deviceId).put("account", publicAccount(account));
    }

    /** Stand-in sign-in: the first sign-in with an email makes its account; later ones must give the same password. */
    static Reply login(HttpExchange exchange, JSONObject body) throws JSONException {
        String email = body.getString("email").trim().toLowerCase();
        String password = body.getString("password");
        if (email.isEmpty() || password.isEmpty()) return error(400, "邮箱和密码不能为空");
        JSONObject account = ACCOUNTS.computeIfAbsent(email, e -> new JSONObject(Map.of(
            "id", UUID.nameUUIDFromBytes(e.getBytes(StandardCharsets.UTF_8)).toString(),
            "email", e, "username", e.substring(0, Math.max(1, e.indexOf('@') < 0 ? e.length() : e.indexOf('@'))),
            "password", password)));
        if (!account.getString("password").equals(password)) return error(401, "邮箱或密码错误");
        return new Reply(200, issue(account, body.optString("device_id", UUID.randomUUID().toString())));
    }

    static Reply me(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = bearerAccount(exchange);
        if (account == null) return error(401, "登录已失效");
        return new Reply(200, new JSONObject().put("account", publicAccount(account)));
    }

    /** Rotates the tokens: the refresh token is used up, the old access tokens of the account stay until they expire. */
    static Reply refresh(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject grant = REFRESH.remove(body.getString("refresh_token"));
        if (grant == null || grant.getLong("expires_at") <= System.currentTimeMillis()) return error(401, "登录已失效，请重新登录");
        JSONObject account = ACCOUNTS.get(grant.getString("email"));
        if (account == null) return error(401, "账户不存在");
        return new Reply(200, issue(account, body.optString("device_id", grant.getString("device_id"))));
    }

    static Reply logout(HttpExchange exchange, JSONObject body) throws JSONException {
        REFRESH.remove(body.getString("refresh_token"));
        return new Reply(200, new JSONObject().put("ok", true));
    }

    /** Runs the stand-in on its own: java StubServer [port]. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + baseUrl(server));
    }
}
