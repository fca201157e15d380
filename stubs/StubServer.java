// A STAND-IN for the app's server, which can't be had here: a small in-memory HTTP server (JDK
// com.sun.net.httpserver) for tests and the start command. It serves only what the app's client
// sends and reads, computed from the requests; its sign-in part is a plain stand-in (accounts are
// registered and checked in memory, tokens expire, a second-factor code is printed to the output
// instead of being e-mailed). Routes are registered in routes() only.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    static final long ACCESS_LIFETIME_MS = 15 * 60 * 1000L;
    static final long REFRESH_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000L;

    static final long CHALLENGE_LIFETIME_MS = 10 * 60 * 1000L;

    /** Accounts by email: id, username, password, second_factor, temporary (the password must be replaced). */
    static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    /** Sign-in challenges by id: {email, method, code, expires_at}. */
    static final Map<String, JSONObject> CHALLENGES = new ConcurrentHashMap<>();
    /** The last second-factor code "e-mailed" to each address (also printed to the output). */
    static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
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
        server.createContext("/api/auth/register", exchange -> handle(exchange, "POST", StubServer::register));
        server.createContext("/api/auth/verify", exchange -> handle(exchange, "POST", StubServer::verify));
        server.createContext("/api/auth/temporary-password", exchange -> handle(exchange, "POST", StubServer::temporaryPassword));
        server.createContext("/api/auth/me", exchange -> handle(exchange, "GET", StubServer::me));
        server.createContext("/api/auth/refresh", exchange -> handle(exchange, "POST", StubServer::refresh));
        server.createContext("/api/auth/logout", exchange -> handle(exchange, "POST", StubServer::logout));
        FinanceRoutes.register(server);
        UpdateRoutes.register(server);
        SyncRoutes.register(server);
        ReviewRoutes.register(server);
        WebRoutes.register(server);
        ConfigRoutes.register(server);
        TransferRoutes.register(server);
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

    /** At least 8 characters with a letter and a digit, as the app's form asks. */
    static boolean validPassword(String password) {
        return password.length() >= 8 && password.chars().anyMatch(Character::isLetter) && password.chars().anyMatch(Character::isDigit);
    }

    /** Registration: a new address with a valid password and the terms accepted gets an account and is signed in. */
    static Reply register(HttpExchange exchange, JSONObject body) throws JSONException {
        String email = body.getString("email").trim().toLowerCase();
        String password = body.getString("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "邮箱格式不正确");
        if (!validPassword(password)) return error(400, "密码至少 8 位，需包含字母和数字");
        if (!body.optBoolean("terms_accepted")) return error(400, "请先同意服务条款");
        JSONObject account = new JSONObject().put("id", UUID.randomUUID().toString()).put("email", email)
            .put("username", email.substring(0, email.indexOf('@'))).put("password", password)
            .put("second_factor", false).put("temporary", false);
        if (ACCOUNTS.putIfAbsent(email, account) != null) return error(409, "该邮箱已注册");
        return new Reply(200, issue(account, UUID.randomUUID().toString()));
    }

    /**
     * Sign-in: a known address with its password gets tokens, unless it must first replace a
     * temporary password or give a second-factor code; then it gets a challenge to answer.
     */
    static Reply login(HttpExchange exchange, JSONObject body) throws JSONException {
        String email = body.getString("email").trim().toLowerCase();
        JSONObject account = ACCOUNTS.get(email);
        if (account == null || !account.getString("password").equals(body.getString("password"))) return error(401, "邮箱或密码错误");
        boolean temporary = account.optBoolean("temporary");
        if (!temporary && !account.optBoolean("second_factor")) return new Reply(200, issue(account, UUID.randomUUID().toString()));
        String id = UUID.randomUUID().toString();
        JSONObject challenge = new JSONObject().put("email", email).put("method", temporary ? "temporary_password" : "email")
            .put("expires_at", System.currentTimeMillis() + CHALLENGE_LIFETIME_MS);
        if (!temporary) {
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            challenge.put("code", code);
            OUTBOX.put(email, code);
            System.out.println("stand-in server: second-factor code for " + email + ": " + code);
        }
        CHALLENGES.put(id, challenge);
        return new Reply(200, new JSONObject().put("challenge", new JSONObject().put("id", id).put("method", challenge.getString("method"))));
    }

    /** An open, unexpired challenge of the given method, or null. */
    static JSONObject challenge(JSONObject body, String method) throws JSONException {
        JSONObject challenge = CHALLENGES.get(body.getString("challenge_id"));
        if (challenge == null || !challenge.getString("method").equals(method) || challenge.getLong("expires_at") <= System.currentTimeMillis()) return null;
        return challenge;
    }

    /** The second-factor code: the right one signs the device in and closes the challenge. */
    static Reply verify(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject challenge = challenge(body, "email");
        if (challenge == null) return error(401, "验证已过期，请重新登录");
        if (!challenge.getString("code").equals(body.getString("code"))) return error(401, "验证码错误");
        CHALLENGES.remove(body.getString("challenge_id"));
        return new Reply(200, issue(ACCOUNTS.get(challenge.getString("email")), UUID.randomUUID().toString()));
    }

    /** A temporary password replaced: the account's email must match and the new password be valid. */
    static Reply temporaryPassword(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject challenge = challenge(body, "temporary_password");
        if (challenge == null) return error(401, "验证已过期，请重新登录");
        String email = challenge.getString("email");
        if (!email.equals(body.getString("email").trim().toLowerCase())) return error(400, "邮箱与账户不符");
        if (!validPassword(body.getString("new_password"))) return error(400, "密码至少 8 位，需包含字母和数字");
        ACCOUNTS.get(email).put("password", body.getString("new_password")).put("temporary", false);
        CHALLENGES.remove(body.getString("challenge_id"));
        return new Reply(200, new JSONObject().put("ok", true));
    }

    /** The account side the stand-in has no pages for: turns on the e-mailed second-factor code. */
    public static void requireSecondFactor(String email) throws JSONException {
        ACCOUNTS.get(email).put("second_factor", true);
    }

    /** An administrator's password reset: the returned temporary password must be replaced at the next sign-in. */
    public static String resetPassword(String email) throws JSONException {
        String temporary = "tmp" + String.format("%06d", RANDOM.nextInt(1_000_000));
        ACCOUNTS.get(email).put("password", temporary).put("temporary", true);
        return temporary;
    }

    /** The last code sent to an address, as its owner would read it in the e-mail. */
    public static String sentCode(String email) {
        return OUTBOX.get(email);
    }

    /** Ends an access token now, as its expiry time would. */
    public static void expireAccess(String token) throws JSONException {
        ACCESS.get(token).put("expires_at", System.currentTimeMillis());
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
