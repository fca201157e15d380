// A stand-in for the app's server (which can't be had here): the payment sync's paths, over
// in-memory data per signed-in account. POST /api/notification/bookings takes one published
// booking, keyed by its event id, so a repeated publish gets the same transaction back.
// GET /api/notification/reconciliations computes the reconciliation operations from the
// transactions held: a transaction with the same amount, currency, direction and merchant as an
// earlier one, within two minutes of it, is the same payment and gets a MERGE into the earlier one.
// What the server learns of the device's other uploaded events (a refund, a statement line, a
// control record) the tests tell it through reportRevocation, reportSamePayment and
// reportControlReplace; from each report and the transactions held it computes a REVOKE, a
// CONSOLIDATE or a CONTROL_REPLACE operation with its result (the payload's SHA-256 digest over
// its canonical JSON, the new or revised transaction, the effective values of the evidence).

import com.sun.net.httpserver.HttpServer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.TreeSet;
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

    /** Reported evidence by account id: kind, the event ids it names, the evidence event's values. */
    private static final Map<String, List<JSONObject>> REPORTS = new ConcurrentHashMap<>();

    private SyncRoutes() {}

    /** A refund or reversal event of the published booking under eventId. */
    public static synchronized void reportRevocation(String accountId, String eventId, JSONObject evidence) throws JSONException {
        report(accountId, "REVOKE", evidence, eventId);
    }

    /** An event proving the published bookings under eventIds are one payment; the first is kept. */
    public static synchronized void reportSamePayment(String accountId, JSONObject evidence, String... eventIds) throws JSONException {
        report(accountId, "CONSOLIDATE", evidence, eventIds);
    }

    /** A control record that replaces the authorizations under eventIds. */
    public static synchronized void reportControlReplace(String accountId, JSONObject evidence, String... eventIds) throws JSONException {
        report(accountId, "CONTROL_REPLACE", evidence, eventIds);
    }

    private static void report(String accountId, String kind, JSONObject evidence, String... eventIds) throws JSONException {
        REPORTS.computeIfAbsent(accountId, k -> new ArrayList<>())
            .add(new JSONObject().put("kind", kind).put("event_ids", new JSONArray(Arrays.asList(eventIds))).put("evidence", evidence));
    }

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
        JSONObject transaction = new JSONObject(body.toString()).put("id", "tx-" + account.getString("id").substring(0, 8) + "-" + (held.size() + 1))
            .put("revision", 1);
        held.put(eventId, transaction);
        return new StubServer.Reply(201, new JSONObject().put("transaction_id", transaction.getString("id")).put("event_id", eventId).put("status", "created"));
    }

    static synchronized StubServer.Reply reconciliations(com.sun.net.httpserver.HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return StubServer.error(401, "登录已失效");
        String accountId = account.getString("id");
        List<JSONObject> held = transactions(accountId);
        JSONArray operations = new JSONArray();
        TreeSet<String> consolidated = new TreeSet<>();
        for (JSONObject report : REPORTS.getOrDefault(accountId, List.of())) {
            JSONObject operation = operation(accountId, report);
            if (operation != null) operations.put(operation);
            if (report.getString("kind").equals("CONSOLIDATE")) consolidated.addAll(strings(report.getJSONArray("event_ids")));
        }
        for (int i = 0; i < held.size(); i++) {
            JSONObject later = held.get(i);
            if (consolidated.contains(later.getString("event_id"))) continue;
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

    /** The report's operation over the transactions held now; none while a booking it names is not held. */
    private static JSONObject operation(String accountId, JSONObject report) throws JSONException {
        String kind = report.getString("kind");
        JSONObject evidence = report.getJSONObject("evidence");
        String evidenceEventId = evidence.getString("event_id");
        String operationId = kind.toLowerCase() + ":" + evidenceEventId;
        Map<String, JSONObject> held = TRANSACTIONS.getOrDefault(accountId, Map.of());
        List<JSONObject> targets = new ArrayList<>();
        for (String eventId : strings(report.getJSONArray("event_ids"))) {
            if (held.containsKey(eventId)) targets.add(held.get(eventId));
        }
        if (!kind.equals("CONTROL_REPLACE") && targets.size() != report.getJSONArray("event_ids").length()) return null;
        JSONObject payload = new JSONObject().put("kind", kind).put("target_event_ids", report.getJSONArray("event_ids"))
            .put("detach_event_ids", new JSONArray()).put("evidence_event_id", evidenceEventId)
            .put("predecessor_revision", evidence.getLong("lifecycle_revision") - 1).put("predecessor_operation_id", "")
            .put("expected_transaction_revision", targets.isEmpty() ? 0 : targets.get(0).getLong("revision"));
        JSONObject effective = new JSONObject();
        for (String key : List.of("amount_minor", "currency", "direction", "lifecycle_revision", "lifecycle_reference", "provider_reference",
                "reference_namespace", "financial_phase", "lifecycle_operation")) {
            effective.put(key, evidence.get(key));
        }
        JSONObject result = new JSONObject().put("account_id", accountId).put("operation_id", operationId)
            .put("reconciliation_status", "applied").put("target_event_ids", payload.getJSONArray("target_event_ids"))
            .put("detach_event_ids", payload.getJSONArray("detach_event_ids")).put("evidence_event_id", evidenceEventId)
            .put("effective", effective);
        if (kind.equals("REVOKE")) {
            // The reversal is a new transaction of its own (revision 1) in the evidence's direction.
            JSONObject original = targets.get(0);
            String transactionId = "rev-" + original.getString("id");
            result.put("canonical_event_id", evidenceEventId).put("original_transaction_id", original.getString("id"))
                .put("transaction_id", transactionId).put("transaction", transaction(transactionId, 1, evidence, original));
        } else if (kind.equals("CONSOLIDATE")) {
            // The first booking's transaction is kept at its next revision; the others are deleted into it.
            JSONObject canonical = targets.get(0);
            JSONObject revisions = new JSONObject();
            JSONArray superseded = new JSONArray();
            for (JSONObject target : targets) {
                revisions.put(target.getString("id"), target.getLong("revision"));
                if (target == canonical) continue;
                superseded.put(new JSONObject().put("id", target.getString("id")).put("amount_minor", target.getLong("amount_minor"))
                    .put("currency", target.getString("currency")).put("direction", target.getString("direction")).put("status", "deleted")
                    .put("revision", target.getLong("revision") + 1).put("system_superseded_by", canonical.getString("id"))
                    .put("system_superseded_operation", operationId));
            }
            payload.put("expected_transaction_revisions", revisions).put("canonical_transaction_id", canonical.getString("id"));
            result.put("canonical_event_id", canonical.getString("event_id")).put("transaction_id", canonical.getString("id"))
                .put("transaction", transaction(canonical.getString("id"), canonical.getLong("revision") + 1, evidence, canonical))
                .put("superseded_transactions", superseded);
        } else {
            // A control replacement makes no transaction: the first target's event stays canonical.
            result.put("canonical_event_id", report.getJSONArray("event_ids").getString(0)).put("transaction", JSONObject.NULL);
        }
        result.put("payload_digest", digest(payload));
        return new JSONObject().put("operation_id", operationId).put("kind", kind).put("payload", payload).put("result", result);
    }

    private static JSONObject transaction(String id, long revision, JSONObject evidence, JSONObject held) throws JSONException {
        return new JSONObject().put("id", id).put("status", "active").put("revision", revision)
            .put("amount_minor", evidence.getLong("amount_minor")).put("currency", evidence.getString("currency"))
            .put("direction", evidence.getString("direction")).put("merchant", held.getString("merchant"))
            .put("occurred_at_ms", held.getLong("occurred_at_ms"));
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) values.add(array.getString(i));
        return values;
    }

    /** SHA-256 over the canonical JSON (keys sorted, no spaces), as the client digests what it staged. */
    static String digest(JSONObject payload) throws JSONException {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(canonical(payload).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String canonical(Object value) throws JSONException {
        if (value instanceof JSONObject object) {
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) keys.add(it.next());
            StringBuilder out = new StringBuilder("{");
            for (String key : keys) out.append(out.length() > 1 ? "," : "").append(JSONObject.quote(key)).append(':').append(canonical(object.get(key)));
            return out.append('}').toString();
        }
        if (value instanceof JSONArray array) {
            StringBuilder out = new StringBuilder("[");
            for (int i = 0; i < array.length(); i++) out.append(i > 0 ? "," : "").append(canonical(array.get(i)));
            return out.append(']').toString();
        }
        if (value instanceof String text) return JSONObject.quote(text);
        return String.valueOf(value);
    }

    private static boolean samePayment(JSONObject a, JSONObject b) throws JSONException {
        return a.getLong("amount_minor") == b.getLong("amount_minor") && a.getString("currency").equals(b.getString("currency"))
            && a.getString("direction").equals(b.getString("direction")) && a.getString("merchant").equals(b.getString("merchant"))
            && Math.abs(a.getLong("occurred_at_ms") - b.getLong("occurred_at_ms")) <= SAME_PAYMENT_WINDOW_MS;
    }
}
