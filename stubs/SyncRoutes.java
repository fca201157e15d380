// A stand-in for the app's server (which can't be had here): the payment sync's paths, over
// in-memory data per signed-in account. POST /api/notification/bookings takes one published
// booking, keyed by its event id, so a repeated publish gets the same transaction back.
// GET /api/notification/reconciliations computes the reconciliation operations from the
// transactions held: a transaction with the same amount, currency, direction and merchant as an
// earlier one, within two minutes of it, is the same payment and gets a MERGE into the earlier one.

import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncRoutes {
    static final long SAME_PAYMENT_WINDOW_MS = 2 * 60 * 1000L;

    /** Transactions by account id, then by event id, in publish order. */
    private static final Map<String, Map<String, JSONObject>> TRANSACTIONS = new ConcurrentHashMap<>();

    private SyncRoutes() {}

    public static void register(HttpServer server) {
        server.createContext("/api/notification/bookings", e -> StubServer.handle(e, "POST", SyncRoutes::publish));
        server.createContext("/api/notification/reconciliations", e -> StubServer.handle(e, "GET", SyncRoutes::reconciliations));
    }

    /** The transactions held for an account, in publish order (for tests and the start command). */
    public static synchronized List<JSONObject> transactions(String accountId) {
        return new ArrayList<>(TRANSACTIONS.getOrDefault(accountId, Map.of()).values());
    }

    static synchronized StubServer.Reply publish(com.sun.net.httpserver.HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return StubServer.error(401, "登录已失效");
        String eventId = body.getString("event_id");
        if (eventId.isBlank() || body.getLong("amount_minor") <= 0) return StubServer.error(400, "invalid booking");
        Map<String, JSONObject> held = TRANSACTIONS.computeIfAbsent(account.getString("id"), k -> new LinkedHashMap<>());
        JSONObject existing = held.get(eventId);
        if (existing != null) {
            return new StubServer.Reply(200, new JSONObject().put("transaction_id", existing.getString("id")).put("event_id", eventId).put("status", "existing"));
        }
        JSONObject transaction = new JSONObject(body.toString()).put("id", "tx-" + account.getString("id").substring(0, 8) + "-" + (held.size() + 1));
        held.put(eventId, transaction);
        return new StubServer.Reply(201, new JSONObject().put("transaction_id", transaction.getString("id")).put("event_id", eventId).put("status", "created"));
    }

    static synchronized StubServer.Reply reconciliations(com.sun.net.httpserver.HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return StubServer.error(401, "登录已失效");
        List<JSONObject> held = transactions(account.getString("id"));
        JSONArray operations = new JSONArray();
        for (int i = 0; i < held.size(); i++) {
            JSONObject later = held.get(i);
            for (int j = 0; j < i; j++) {
                JSONObject earlier = held.get(j);
                if (samePayment(earlier, later)) {
                    operations.put(new JSONObject().put("operation_id", "merge:" + later.getString("id")).put("kind", "MERGE")
                        .put("event_id", later.getString("event_id")).put("transaction_id", later.getString("id"))
                        .put("canonical_event_id", earlier.getString("event_id")).put("canonical_transaction_id", earlier.getString("id")));
                    break;
                }
            }
        }
        return new StubServer.Reply(200, new JSONObject().put("operations", operations));
    }

    private static boolean samePayment(JSONObject a, JSONObject b) throws JSONException {
        return a.getLong("amount_minor") == b.getLong("amount_minor") && a.getString("currency").equals(b.getString("currency"))
            && a.getString("direction").equals(b.getString("direction")) && a.getString("merchant").equals(b.getString("merchant"))
            && Math.abs(a.getLong("occurred_at_ms") - b.getLong("occurred_at_ms")) <= SAME_PAYMENT_WINDOW_MS;
    }
}
