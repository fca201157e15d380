// A stand-in for the app's server (which can't be had here): the finance paths the currency sync
// reads, /api/finance/currencies, /api/finance/transactions and /api/finance/references, over
// in-memory data per session token (a signed-in session's token: per account). References are computed by the rules the client checks: the
// rate, HALF_EVEN rounding of the converted minor amount, and the id "fx:" + SHA-256 of the
// canonical JSON of the rate fields.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FinanceRoutes {
    /** The server's currencies and their minor-unit digits. */
    static final Map<String, Integer> DIGITS = Map.of("CNY", 2, "USD", 2, "EUR", 2, "HKD", 2, "GBP", 2, "JPY", 0);
    /** The fields a reference's id is computed over, in this order. */
    static final String[] RATE_FIELDS = {"base", "quote", "requested_date", "rate_timestamp", "rate", "source",
            "fetched_at", "expires_at", "rounding"};

    static final class Account {
        String accountCurrency, displayCurrency, defaultCurrency;
        long preferencesRevision;
        final Map<String, Transaction> transactions = new LinkedHashMap<>();
    }

    static final class Transaction {
        String id, currency, date;
        long revision, amountMinor;
    }

    static final class Rate {
        String base, quote, rate, source, timestamp;
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final List<Rate> RATES = new ArrayList<>();

    private FinanceRoutes() {}

    private static Account account(String token) {
        return ACCOUNTS.computeIfAbsent(token, t -> new Account());
    }

    /** Sets the session's currency preferences; each change raises their revision. */
    public static synchronized void putPreferences(String token, String accountCurrency, String displayCurrency, String defaultCurrency) {
        Account a = account(token);
        a.accountCurrency = accountCurrency;
        a.displayCurrency = displayCurrency;
        a.defaultCurrency = defaultCurrency;
        a.preferencesRevision++;
    }

    /** Books or edits a transaction of the session; an edit raises its revision. */
    public static synchronized void putTransaction(String token, String id, long amountMinor, String currency, String date) {
        Transaction t = account(token).transactions.computeIfAbsent(id, k -> new Transaction());
        t.id = id;
        t.amountMinor = amountMinor;
        t.currency = currency;
        t.date = date;
        t.revision++;
    }

    /** Adds a published rate (rateTimestamp is an ISO instant). */
    public static synchronized void putRate(String base, String quote, String rate, String source, String rateTimestamp) {
        Rate r = new Rate();
        r.base = base;
        r.quote = quote;
        r.rate = rate;
        r.source = source;
        r.timestamp = rateTimestamp;
        RATES.add(r);
    }

    public static void register(HttpServer server) {
        server.createContext("/api/finance/currencies", e -> handle(e, FinanceRoutes::currencies));
        server.createContext("/api/finance/transactions", e -> handle(e, FinanceRoutes::transactions));
        server.createContext("/api/finance/references", e -> handle(e, FinanceRoutes::references));
    }

    private interface Route {
        String answer(Account account, Map<String, String> query) throws Exception;
    }

    private static void handle(HttpExchange exchange, Route route) throws IOException {
        int status;
        String body;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // A signed-in session's access token stands for its account (data under the account's id); other tokens key their own data.
        try {
            org.json.JSONObject holder = StubServer.bearerAccount(exchange);
            if (holder != null) auth = "Bearer " + holder.getString("id");
        } catch (org.json.JSONException error) {
            throw new IOException(error);
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "{\"error\":\"method\"}";
        } else if (auth == null || !auth.startsWith("Bearer ") || !ACCOUNTS.containsKey(auth.substring(7))) {
            status = 401;
            body = "{\"error\":\"unauthorized\"}";
        } else if (!"2".equals(query.get("money_version"))) {
            status = 400;
            body = "{\"error\":\"money_version\"}";
        } else {
            try {
                synchronized (FinanceRoutes.class) {
                    body = route.answer(ACCOUNTS.get(auth.substring(7)), query);
                }
                status = body == null ? 404 : 200;
                if (body == null) body = "{\"error\":\"not_found\"}";
            } catch (Exception error) {
                status = 400;
                body = "{\"error\":" + quote(String.valueOf(error.getMessage())) + "}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String currencies(Account a, Map<String, String> query) {
        if (a.accountCurrency == null) return null;
        return "{\"preferences\":{\"account_currency\":" + quote(a.accountCurrency) + ",\"display_currency\":"
                + quote(a.displayCurrency) + ",\"default_currency\":" + (a.defaultCurrency == null ? "null" : quote(a.defaultCurrency))
                + ",\"revision\":" + a.preferencesRevision + "}}";
    }

    /** The newest transactions first, at most limit of them. */
    private static String transactions(Account a, Map<String, String> query) {
        int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
        List<Transaction> all = new ArrayList<>(a.transactions.values());
        StringBuilder out = new StringBuilder("{\"transactions\":[");
        for (int i = all.size() - 1, n = 0; i >= 0 && n < limit; i--, n++) {
            Transaction t = all.get(i);
            if (n > 0) out.append(',');
            out.append("{\"id\":").append(quote(t.id)).append(",\"revision\":").append(t.revision)
                    .append(",\"amount_minor\":").append(t.amountMinor).append(",\"currency\":").append(quote(t.currency))
                    .append(",\"occurred_on\":").append(quote(t.date)).append(",\"money_unit_status\":")
                    .append(quote(DIGITS.containsKey(t.currency) ? "verified" : "review_required")).append('}');
        }
        return out.append("]}").toString();
    }

    /**
     * For each "id:revision" asked for, the reference of that transaction revision in the display
     * currency, keyed "id:revision:CUR". A transaction at another revision, in the display currency,
     * or without a rate published up to seven days before its date gets none.
     */
    private static String references(Account a, Map<String, String> query) throws Exception {
        String display = query.get("display_currency");
        if (!DIGITS.containsKey(display)) throw new IllegalArgumentException("display_currency");
        Instant fetchedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        StringBuilder out = new StringBuilder("{\"references\":{");
        boolean first = true;
        for (String wanted : query.getOrDefault("ids", "").split(",")) {
            int colon = wanted.lastIndexOf(':');
            if (colon < 0) continue;
            Transaction t = a.transactions.get(wanted.substring(0, colon));
            if (t == null || t.revision != Long.parseLong(wanted.substring(colon + 1))
                    || !DIGITS.containsKey(t.currency) || t.currency.equals(display)) continue;
            Rate rate = rateFor(t.currency, display, LocalDate.parse(t.date));
            if (rate == null) continue;
            Map<String, String> fields = new HashMap<>();
            fields.put("base", t.currency);
            fields.put("quote", display);
            fields.put("requested_date", t.date);
            fields.put("rate_timestamp", rate.timestamp);
            fields.put("rate", rate.rate);
            fields.put("source", rate.source);
            fields.put("fetched_at", fetchedAt.toString());
            fields.put("expires_at", fetchedAt.plus(1, ChronoUnit.DAYS).toString());
            fields.put("rounding", "HALF_EVEN");
            StringBuilder canonical = new StringBuilder("{");
            for (String key : RATE_FIELDS) {
                if (canonical.length() > 1) canonical.append(',');
                canonical.append(quote(key)).append(':').append(quote(fields.get(key)));
            }
            String id = "fx:" + hex(MessageDigest.getInstance("SHA-256")
                    .digest(canonical.append('}').toString().getBytes(StandardCharsets.UTF_8)));
            long converted = BigDecimal.valueOf(t.amountMinor, DIGITS.get(t.currency)).multiply(new BigDecimal(rate.rate))
                    .movePointRight(DIGITS.get(display)).setScale(0, RoundingMode.HALF_EVEN).longValueExact();
            if (!first) out.append(',');
            first = false;
            out.append(quote(t.id + ":" + t.revision + ":" + display)).append(":{\"id\":").append(quote(id));
            for (String key : RATE_FIELDS) out.append(',').append(quote(key)).append(':').append(quote(fields.get(key)));
            out.append(",\"original_minor\":").append(t.amountMinor).append(",\"converted_minor\":").append(converted)
                    .append(",\"transaction_revision\":").append(t.revision)
                    .append(",\"reference_only\":true,\"historical_reference\":true}");
        }
        return out.append("}}").toString();
    }

    /** The latest rate for the pair published on the date or up to seven days before it. */
    private static Rate rateFor(String base, String quote, LocalDate date) {
        Rate best = null;
        for (Rate r : RATES) {
            if (!r.base.equals(base) || !r.quote.equals(quote)) continue;
            LocalDate day = Instant.parse(r.timestamp).atZone(ZoneOffset.UTC).toLocalDate();
            long age = ChronoUnit.DAYS.between(day, date);
            if (age < 0 || age > 7) continue;
            if (best == null || Instant.parse(r.timestamp).isAfter(Instant.parse(best.timestamp))) best = r;
        }
        return best;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    /** JSON string quoting as org.json's JSONObject.quote does it (it also escapes '/'). */
    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': case '\\': case '/': out.append('\\').append(c); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c <= 0x1F) out.append(String.format("\\u%04x", (int) c)); else out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
