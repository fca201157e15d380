// A stand-in for the app's server (which can't be had here): the account's feature flags and
// release channel. GET /api/app/config answers the signed-in account's channel, its revision and
// the flags the stand-in holds for that channel (schema 1, valid for 30 seconds); POST
// /api/app/config/channel {channel, channel_revision} moves the account to another channel when the
// revision it was chosen on is still the current one (409 otherwise) and answers the new flags.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigRoutes {
    static final int MAX_AGE_SECONDS = 30;
    /** The flags per channel; tests and the stand-in's own defaults set them. */
    static final Map<String, Map<String, Boolean>> CHANNEL_FLAGS = new ConcurrentHashMap<>();
    /** Per account id: its channel and the channel revision. */
    static final Map<String, String> CHANNELS = new ConcurrentHashMap<>();
    static final Map<String, Integer> REVISIONS = new ConcurrentHashMap<>();

    static {
        setFlag("stable", "payments.review", true);
        setFlag("stable", "update.check", true);
        setFlag("beta", "payments.review", true);
        setFlag("beta", "update.check", true);
        setFlag("beta", "web.preview", true);
    }

    static void register(HttpServer server) {
        server.createContext("/api/app/config/channel", exchange -> StubServer.handle(exchange, "POST", ConfigRoutes::choose));
        server.createContext("/api/app/config", exchange -> StubServer.handle(exchange, "GET", ConfigRoutes::config));
    }

    public static void setFlag(String channel, String name, boolean enabled) {
        CHANNEL_FLAGS.computeIfAbsent(channel, c -> new LinkedHashMap<>()).put(name, enabled);
    }

    static JSONObject answer(String accountId) throws JSONException {
        String channel = CHANNELS.getOrDefault(accountId, "stable");
        JSONObject flags = new JSONObject();
        int index = 1;
        for (Map.Entry<String, Boolean> flag : CHANNEL_FLAGS.getOrDefault(channel, Map.of()).entrySet()) {
            flags.put(flag.getKey(), new JSONObject().put("enabled", flag.getValue()).put("reason", channel).put("revision", index++));
        }
        return new JSONObject().put("schema_version", 1).put("account_id", accountId).put("channel", channel)
            .put("channel_revision", REVISIONS.getOrDefault(accountId, 1)).put("max_age_seconds", MAX_AGE_SECONDS)
            .put("expires_at", Instant.now().plusSeconds(MAX_AGE_SECONDS).toString()).put("flags", flags);
    }

    static StubServer.Reply config(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return StubServer.error(401, "登录已失效");
        return new StubServer.Reply(200, answer(account.getString("id")));
    }

    static StubServer.Reply choose(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return StubServer.error(401, "登录已失效");
        String id = account.getString("id");
        String channel = body.getString("channel");
        if (!CHANNEL_FLAGS.containsKey(channel)) return StubServer.error(400, "未知的更新通道");
        int current = REVISIONS.getOrDefault(id, 1);
        if (body.getInt("channel_revision") != current) return StubServer.error(409, "更新通道已在其他设备上更改");
        CHANNELS.put(id, channel);
        REVISIONS.put(id, current + 1);
        return new StubServer.Reply(200, answer(id));
    }
}
