// A stand-in for the app's server (which can't be had here): the self-update paths. GET
// /api/app/update?channel=...&version_code=... answers the channel's newest release (version,
// package address, SHA-256 computed from the package's bytes, notes); GET
// /api/app/update/package/<version_code>.apk serves the package. Each package is a small APK-like
// zip that the stand-in makes when a release is published.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateRoutes {
    static final String PACKAGE_PATH = "/api/app/update/package/";

    public record Release(long versionCode, String versionName, String notes, byte[] bytes, String sha256) {}

    /** The newest release of each channel, and every package by version code. */
    private static final Map<String, Release> LATEST = new ConcurrentHashMap<>();
    private static final Map<Long, Release> PACKAGES = new ConcurrentHashMap<>();

    private UpdateRoutes() {}

    /** A started server begins with no releases. */
    public static void register(HttpServer server) {
        LATEST.clear();
        PACKAGES.clear();
        server.createContext("/api/app/update", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith(PACKAGE_PATH)) servePackage(exchange);
            else StubServer.handle(exchange, "GET", UpdateRoutes::latest);
        });
    }

    /** Publishes a release on a channel: makes its package and computes the package's SHA-256. */
    public static Release publish(String channel, long versionCode, String versionName, String notes) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("package=uk.ralnetec.app versionCode=" + versionCode + " versionName=" + versionName)
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        Release release = new Release(versionCode, versionName, notes, bytes.toByteArray(), sha256(bytes.toByteArray()));
        PACKAGES.put(versionCode, release);
        LATEST.merge(channel, release, (old, now) -> now.versionCode() >= old.versionCode() ? now : old);
        return release;
    }

    static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static StubServer.Reply latest(HttpExchange exchange, JSONObject body) throws JSONException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Release release = LATEST.get(query.getOrDefault("channel", "stable"));
        if (release == null) return StubServer.error(404, "没有可用的版本");
        long installed = Long.parseLong(query.getOrDefault("version_code", "0"));
        return new StubServer.Reply(200, new JSONObject().put("version_code", release.versionCode())
                .put("version_name", release.versionName()).put("notes", release.notes())
                .put("url", PACKAGE_PATH + release.versionCode() + ".apk").put("sha256", release.sha256())
                .put("update_available", release.versionCode() > installed));
    }

    static void servePackage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PACKAGE_PATH.length());
        Release release = name.endsWith(".apk") && name.matches("\\d+\\.apk")
                ? PACKAGES.get(Long.parseLong(name.substring(0, name.length() - 4))) : null;
        if (release == null || !exchange.getRequestMethod().equals("GET")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, release.bytes().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(release.bytes());
        }
    }
}
