// A stand-in for the app's server (which can't be had here): the server's pending state that the
// review of pending payments reads and changes. Per account, in memory: hints (a payment event the
// server saw, state pending or ignored) and candidates (a proposed booking with its evidence
// events, status pending, confirmed or rejected). Paths: the pending summary, the hint and
// candidate lists, hints/ignore and candidates/reject.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReviewRoutes {
    /** One pending row: a hint (its source event) or a candidate (its event and evidence events). */
    static final class Row {
        String kind, id, eventId, currency, state;
        final Set<String> eventIds = new LinkedHashSet<>();
    }

    /** Rows by account email, in the order they came. */
    private static final Map<String, Map<String, Row>> ROWS = new ConcurrentHashMap<>();

    private ReviewRoutes() {}

    private static Map<String, Row> rows(String email) {
        return ROWS.computeIfAbsent(email.toLowerCase(), e -> new LinkedHashMap<>());
    }

    /** The server records a hint: a payment event it saw that waits for the user. */
    public static synchronized void putHint(String email, String id, String sourceEventId, String currency) {
        Row row = new Row();
        row.kind = "hint"; row.id = id; row.eventId = sourceEventId; row.currency = currency; row.state = "pending";
        row.eventIds.add(sourceEventId);
        rows(email).put("hint:" + id, row);
    }

    /** The server records a candidate booking with the events that are its evidence. */
    public static synchronized void putCandidate(String email, String id, String eventId, String status, String currency, String... evidence) {
        Row row = new Row();
        row.kind = "candidate"; row.id = id; row.eventId = eventId; row.currency = currency; row.state = status;
        row.eventIds.add(eventId);
        row.eventIds.addAll(Arrays.asList(evidence));
        rows(email).put("candidate:" + id, row);
    }

    /** The state of a hint or candidate ("hint:ID", "candidate:ID"), or null. */
    public static synchronized String state(String email, String key) {
        Row row = rows(email).get(key);
        return row == null ? null : row.state;
    }

    public static void register(HttpServer server) {
        server.createContext("/api/notification/pending-summary", exchange -> StubServer.handle(exchange, "GET", ReviewRoutes::summary));
        server.createContext("/api/notification/hints/ignore", exchange -> StubServer.handle(exchange, "POST", ReviewRoutes::ignoreHint));
        server.createContext("/api/notification/candidates/reject", exchange -> StubServer.handle(exchange, "POST", ReviewRoutes::rejectCandidate));
        server.createContext("/api/notification/hints", exchange -> StubServer.handle(exchange, "GET", ReviewRoutes::hints));
        server.createContext("/api/notification/candidates", exchange -> StubServer.handle(exchange, "GET", ReviewRoutes::candidates));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static int limit(Map<String, String> query) {
        try {
            return Math.max(1, Math.min(500, Integer.parseInt(query.getOrDefault("limit", "100"))));
        } catch (NumberFormatException e) {
            return 100;
        }
    }

    /** Rows touching any of the comma-separated event_ids (all rows without the parameter). */
    static synchronized StubServer.Reply summary(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return StubServer.error(401, "登录已失效");
        String wanted = query(exchange).get("event_ids");
        Set<String> ids = wanted == null || wanted.isBlank() ? null : new LinkedHashSet<>(Arrays.asList(wanted.split(",")));
        JSONArray records = new JSONArray();
        for (Row row : rows(account.getString("email")).values()) {
            if (ids != null && row.eventIds.stream().noneMatch(ids::contains)) continue;
            records.put(new JSONObject().put("kind", row.kind).put("id", row.id).put("event_id", row.eventId)
                .put("event_ids", new JSONArray(row.eventIds)).put("currency", row.currency).put("state", row.state));
        }
        return new StubServer.Reply(200, new JSONObject().put("records", records));
    }

    /** Hints, filtered by state when one is given, up to limit. */
    static synchronized StubServer.Reply hints(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return StubServer.error(401, "登录已失效");
        Map<String, String> query = query(exchange);
        String state = query.getOrDefault("state", "");
        JSONArray hints = new JSONArray();
        for (Row row : rows(account.getString("email")).values()) {
            if (!row.kind.equals("hint") || (!state.isEmpty() && !state.equals(row.state))) continue;
            if (hints.length() >= limit(query)) break;
            hints.put(new JSONObject().put("id", row.id).put("source_event_id", row.eventId).put("currency", row.currency).put("state", row.state));
        }
        return new StubServer.Reply(200, new JSONObject().put("hints", hints));
    }

    /** Candidates of one status, up to limit, with their evidence events. */
    static synchronized StubServer.Reply candidates(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return StubServer.error(401, "登录已失效");
        Map<String, String> query = query(exchange);
        String status = query.getOrDefault("status", "pending");
        JSONArray candidates = new JSONArray();
        for (Row row : rows(account.getString("email")).values()) {
            if (!row.kind.equals("candidate") || !status.equals(row.state)) continue;
            if (candidates.length() >= limit(query)) break;
            JSONArray evidence = new JSONArray();
            for (String id : row.eventIds) if (!id.equals(row.eventId)) evidence.put(new JSONObject().put("event_id", id));
            candidates.put(new JSONObject().put("id", row.id).put("event_id", row.eventId).put("currency", row.currency).put("evidence", evidence));
        }
        return new StubServer.Reply(200, new JSONObject().put("candidates", candidates));
    }

    static StubServer.Reply ignoreHint(HttpExchange exchange, JSONObject body) throws JSONException {
        return settle(exchange, "hint:" + body.getString("hint_id"), "ignored");
    }

    static StubServer.Reply rejectCandidate(HttpExchange exchange, JSONObject body) throws JSONException {
        return settle(exchange, "candidate:" + body.getString("candidate_id"), "rejected");
    }

    /** A pending row leaves the pending state; one already settled gives 409 with its code. */
    private static synchronized StubServer.Reply settle(HttpExchange exchange, String key, String state) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return StubServer.error(401, "登录已失效");
        Row row = rows(account.getString("email")).get(key);
        if (row == null) return new StubServer.Reply(404, new JSONObject().put("code", "not_found").put("message", "not found"));
        if (!row.state.equals("pending")) return new StubServer.Reply(409, new JSONObject().put("code", "not_pending").put("message", row.state));
        row.state = state;
        return new StubServer.Reply(200, new JSONObject().put("id", row.id).put("state", row.state));
    }
}
