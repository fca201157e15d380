// The web pages the app's shell opens in its WebView: the home page "/select" (and pages under it),
// shown for the account whose access token the session cookie carries.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

final class WebRoutes {
    static final String COOKIE = "__Host-wyj_app_access";

    private WebRoutes() {}

    static void register(HttpServer server) {
        server.createContext("/select", WebRoutes::page);
    }

    /** The page for the requested path, or 401 when the session cookie holds no live access token. */
    static void page(HttpExchange exchange) throws IOException {
        String email = null;
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String part : cookies == null ? new String[0] : cookies.split(";")) {
            String[] pair = part.trim().split("=", 2);
            JSONObject access = pair.length == 2 && pair[0].equals(COOKIE) ? StubServer.ACCESS.get(pair[1]) : null;
            if (access != null && access.optLong("expires_at") > System.currentTimeMillis()) email = access.optString("email");
        }
        String path = exchange.getRequestURI().getPath();
        String body = "<!doctype html><html><body><h1>" + escape(path) + "</h1><p>"
                + (email == null ? "请先登录" : escape(email)) + "</p></body></html>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(email == null ? 401 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
