// A stand-in for the app's transfer server (which can't be had here), for runs and tests: the cloud
// storage paths under /api/transfer and the share links under /s/, over in-memory data per
// signed-in account (the account of the bearer access token, as StubServer resolves it). An upload
// first reserves its size against the account's 1 GiB limit (507 when stored + reserved + size would
// pass it), then its bytes are put and kept; deleting it releases the reservation or frees the stored
// bytes. The capabilities are summed from the uploads held. A share names stored files (all of them
// when it names none); its link serves their bytes (several files concatenated) and counts each
// download, and is gone (410) once past its creation time + minutes, once its downloads reach the
// maximum, after the first download when one-time, or when revoked; a wrong password gets 403.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TransferRoutes {
    static final long STORAGE_LIMIT_BYTES = 1073741824L;
    static final String UPLOADS = "/api/transfer/uploads";
    static final String SHARES = "/api/transfer/shares";
    static final String LINK = "/s/";

    /** One upload: reserved while it has no bytes, stored once its bytes are put. */
    static final class Upload {
        final String id;
        final String name;
        final long size;
        byte[] bytes;

        Upload(String id, String name, long size) {
            this.id = id;
            this.name = name;
            this.size = size;
        }
    }

    /** One share of an account's stored files, with the settings it was created with and its downloads. */
    static final class Share {
        final String id;
        final String accountId;
        final long createdAt;
        final int minutes;
        final int maxDownloads;
        final boolean oneTime;
        final String password;
        final List<String> uploadIds;
        int downloadCount;
        boolean revoked;

        Share(String id, String accountId, long createdAt, int minutes, int maxDownloads, boolean oneTime, String password, List<String> uploadIds) {
            this.id = id;
            this.accountId = accountId;
            this.createdAt = createdAt;
            this.minutes = minutes;
            this.maxDownloads = maxDownloads;
            this.oneTime = oneTime;
            this.password = password;
            this.uploadIds = uploadIds;
        }

        long expiresAt() {
            return createdAt + minutes * 60_000L;
        }
    }

    /** Uploads by account id, then by upload id, in reservation order. */
    private static final Map<String, Map<String, Upload>> FILES = new ConcurrentHashMap<>();
    /** Shares by share id (the link names no account), in creation order. */
    private static final Map<String, Share> SHARED = new LinkedHashMap<>();

    private TransferRoutes() {}

    public static void register(HttpServer server) {
        server.createContext("/api/transfer/capabilities", e -> StubServer.handle(e, "GET", TransferRoutes::capabilities));
        server.createContext(UPLOADS, e -> {
            String id = id(e, UPLOADS);
            boolean get = e.getRequestMethod().equals("GET");
            if (id == null) StubServer.handle(e, get ? "GET" : "POST", get ? TransferRoutes::uploads : TransferRoutes::reserve);
            else if (e.getRequestMethod().equals("PUT")) store(e, id);
            else StubServer.handle(e, "DELETE", (x, body) -> release(x, id));
        });
        server.createContext(SHARES, e -> {
            String id = id(e, SHARES);
            boolean get = e.getRequestMethod().equals("GET");
            if (id == null) StubServer.handle(e, get ? "GET" : "POST", get ? TransferRoutes::shares : TransferRoutes::share);
            else StubServer.handle(e, "DELETE", (x, body) -> revoke(x, id));
        });
        server.createContext(LINK, TransferRoutes::download);
    }

    /** The id after the path's prefix, or null for the collection itself. */
    private static String id(HttpExchange exchange, String prefix) {
        String rest = exchange.getRequestURI().getPath().substring(prefix.length());
        return rest.length() > 1 ? rest.substring(1) : null;
    }

    static StubServer.Reply failure(int status, String code) throws JSONException {
        return new StubServer.Reply(status, new JSONObject().put("error", code));
    }

    private static Map<String, Upload> files(JSONObject account) throws JSONException {
        return FILES.computeIfAbsent(account.getString("id"), k -> new LinkedHashMap<>());
    }

    private static long bytes(Map<String, Upload> files, boolean stored) {
        long sum = 0;
        for (Upload upload : files.values()) if ((upload.bytes != null) == stored) sum += upload.size;
        return sum;
    }

    private static JSONObject json(Upload upload) throws JSONException {
        return new JSONObject().put("id", upload.id).put("name", upload.name).put("size", upload.size)
            .put("status", upload.bytes == null ? "reserved" : "stored");
    }

    static synchronized StubServer.Reply capabilities(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return failure(401, "authentication_required");
        Map<String, Upload> files = files(account);
        long stored = bytes(files, true);
        return new StubServer.Reply(200, new JSONObject().put("stored_bytes", stored).put("used_bytes", stored)
            .put("reserved_bytes", bytes(files, false)).put("storage_limit_bytes", STORAGE_LIMIT_BYTES));
    }

    /** Reserves the upload's size, unless the stored and reserved bytes with it would pass the limit. */
    static synchronized StubServer.Reply reserve(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return failure(401, "authentication_required");
        String name = body.getString("name");
        long size = body.getLong("size");
        if (size < 0) return failure(400, "invalid_size");
        Map<String, Upload> files = files(account);
        if (bytes(files, true) + bytes(files, false) + size > STORAGE_LIMIT_BYTES) return failure(507, "quota_exceeded");
        Upload upload = new Upload(UUID.randomUUID().toString(), name, size);
        files.put(upload.id, upload);
        return new StubServer.Reply(200, json(upload));
    }

    static synchronized StubServer.Reply uploads(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return failure(401, "authentication_required");
        JSONArray uploads = new JSONArray();
        for (Upload upload : files(account).values()) uploads.put(json(upload));
        return new StubServer.Reply(200, new JSONObject().put("uploads", uploads));
    }

    /** The raw bytes of a reserved upload: kept when their count is the reserved size. */
    static void store(HttpExchange exchange, String id) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        StubServer.Reply reply;
        try {
            synchronized (TransferRoutes.class) {
                JSONObject account = StubServer.bearerAccount(exchange);
                Upload upload = account == null ? null : files(account).get(id);
                if (account == null) reply = failure(401, "authentication_required");
                else if (upload == null) reply = failure(404, "not_found");
                else if (bytes.length != upload.size) reply = failure(400, "size_mismatch");
                else {
                    upload.bytes = bytes;
                    reply = new StubServer.Reply(200, json(upload));
                }
            }
        } catch (JSONException e) {
            reply = new StubServer.Reply(400, new JSONObject(Map.of("message", "bad request: " + e.getMessage())));
        }
        send(exchange, reply.status(), "application/json; charset=utf-8", reply.body().toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Releases a reservation, or deletes a stored file and frees its bytes. */
    static synchronized StubServer.Reply release(HttpExchange exchange, String id) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return failure(401, "authentication_required");
        if (files(account).remove(id) == null) return failure(404, "not_found");
        return new StubServer.Reply(200, new JSONObject().put("id", id).put("released", true));
    }

    /** A share of the named stored files, or of all stored files when it names none. */
    static synchronized StubServer.Reply share(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return failure(401, "authentication_required");
        Map<String, Upload> files = files(account);
        List<String> ids = new ArrayList<>();
        JSONArray named = body.optJSONArray("upload_ids");
        for (int i = 0; named != null && i < named.length(); i++) {
            Upload upload = files.get(named.getString(i));
            if (upload == null || upload.bytes == null) return failure(400, "invalid_upload");
            ids.add(upload.id);
        }
        if (ids.isEmpty()) {
            for (Upload upload : files.values()) if (upload.bytes != null) ids.add(upload.id);
        }
        Share share = new Share(UUID.randomUUID().toString(), account.getString("id"), System.currentTimeMillis(), body.getInt("minutes"),
            body.getInt("max_downloads"), body.getBoolean("one_time"), body.optString("password"), ids);
        SHARED.put(share.id, share);
        return new StubServer.Reply(200, json(exchange, share));
    }

    static synchronized StubServer.Reply shares(HttpExchange exchange, JSONObject body) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return failure(401, "authentication_required");
        JSONArray shares = new JSONArray();
        for (Share share : SHARED.values()) if (share.accountId.equals(account.getString("id"))) shares.put(json(exchange, share));
        return new StubServer.Reply(200, new JSONObject().put("shares", shares));
    }

    static synchronized StubServer.Reply revoke(HttpExchange exchange, String id) throws JSONException {
        JSONObject account = StubServer.bearerAccount(exchange);
        if (account == null) return failure(401, "authentication_required");
        Share share = SHARED.get(id);
        if (share == null || !share.accountId.equals(account.getString("id"))) return failure(404, "not_found");
        share.revoked = true;
        return new StubServer.Reply(200, json(exchange, share));
    }

    /** The share's files that are still stored. */
    private static List<Upload> shared(Share share) {
        List<Upload> held = new ArrayList<>();
        Map<String, Upload> files = FILES.getOrDefault(share.accountId, Map.of());
        for (String id : share.uploadIds) {
            Upload upload = files.get(id);
            if (upload != null && upload.bytes != null) held.add(upload);
        }
        return held;
    }

    private static JSONObject json(HttpExchange exchange, Share share) throws JSONException {
        long total = 0;
        List<Upload> held = shared(share);
        for (Upload upload : held) total += upload.size;
        return new JSONObject().put("id", share.id).put("url", StubServer.baseUrl(exchange.getHttpContext().getServer()) + LINK + share.id)
            .put("expires_at", Instant.ofEpochMilli(share.expiresAt()).toString()).put("minutes", share.minutes)
            .put("total_bytes", total).put("file_count", held.size()).put("max_downloads", share.maxDownloads)
            .put("download_count", share.downloadCount).put("one_time", share.oneTime)
            .put("password_required", !share.password.isEmpty()).put("revoked", share.revoked);
    }

    /** The link: the shared files' bytes, counted as one download while the share is live and the password right. */
    static void download(HttpExchange exchange) throws IOException {
        String password = "";
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("password") && kv.length > 1) password = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        String error = null;
        int status = 200;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (TransferRoutes.class) {
            Share share = SHARED.get(exchange.getRequestURI().getPath().substring(LINK.length()));
            if (share == null || !exchange.getRequestMethod().equals("GET")) {
                status = 404;
                error = "not_found";
            } else if (share.revoked) {
                status = 410;
                error = "revoked";
            } else if (System.currentTimeMillis() >= share.expiresAt()) {
                status = 410;
                error = "expired";
            } else if (share.downloadCount >= share.maxDownloads || (share.oneTime && share.downloadCount > 0)) {
                status = 410;
                error = "exhausted";
            } else if (!share.password.equals(password)) {
                status = 403;
                error = "wrong_password";
            } else {
                for (Upload upload : shared(share)) out.writeBytes(upload.bytes);
                share.downloadCount++;
            }
        }
        if (error != null) {
            send(exchange, status, "application/json; charset=utf-8", ("{\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", out.toByteArray());
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
