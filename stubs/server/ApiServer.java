package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's API server, for runs and tests here: a JDK HttpServer on 127.0.0.1 at a
 * free port. config.php answers the config in config.json beside this file; played.php answers
 * {"data":[...]} with the bids that played.json holds for the posted mobile when the posted session
 * is that account's, else an empty list.
 */
public final class ApiServer {
    private static final Path DATA = Path.of("stubs", "server");
    private static String base;

    private ApiServer() {}

    /** Starts the server once a JVM; returns its base address, ending in "/". */
    public static synchronized String start() throws IOException {
        if (base == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/config.php", exchange -> answer(exchange, read("config.json")));
            server.createContext("/played.php", exchange -> answer(exchange, played(form(exchange))));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return base;
    }

    private static String played(Map<String, String> form) throws IOException {
        try {
            JSONObject account = new JSONObject(read("played.json")).optJSONObject(form.getOrDefault("mobile", ""));
            JSONArray bids = account != null && account.getString("session").equals(form.get("session"))
                    ? account.getJSONArray("bids") : new JSONArray();
            return new JSONObject().put("data", bids).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String read(String name) throws IOException {
        return Files.readString(DATA.resolve(name));
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
