// Stand-in for the update-check backend (BuildConfig.WEBAppUpdateURL), a host that does not exist
// here. It listens on 127.0.0.1 on a free port and answers POST <base path>getLatestVersion, as
// RestImplementation sends it, with the newest release that it holds for the form's orgId and
// typeId. Its releases are given by whoever starts it.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateServer {
    private final HttpServer server;
    private final String basePath;
    /** The newest release per "orgId/typeId". */
    private final Map<String, Release> newest = new ConcurrentHashMap<>();

    private record Release(int version, String apkUrl) {
    }

    public UpdateServer(String basePath) throws IOException {
        this.basePath = basePath;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(basePath + "getLatestVersion", this::getLatestVersion);
        server.start();
    }

    /** The base URL to point the app at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + basePath;
    }

    public void addRelease(int orgId, int typeId, int version, String apkUrl) {
        newest.merge(orgId + "/" + typeId, new Release(version, apkUrl),
                (old, added) -> old.version() >= added.version() ? old : added);
    }

    public void stop() {
        server.stop(0);
    }

    private void getLatestVersion(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, Map.of("message", "POST only"));
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        Release release = newest.get(form.get("orgId") + "/" + form.get("typeId"));
        if (release == null) {
            answer(exchange, 404, Map.of("message", "no release for this org and type"));
        } else {
            answer(exchange, 200, Map.of("data", Map.of("apk_url", release.apkUrl(), "latest_version", release.version())));
        }
    }

    private static void answer(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
