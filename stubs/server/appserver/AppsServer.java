/*
 * Stand-in for the maker's apps server, which can't be had here: a small program on the JDK's own
 * HTTP server, on this machine only. GET /jalvomex_splash/<app>/<screen> answers
 * {"data":[{"app_name":..,"app_link":..,"app_icon":..}, ...]} built from apps.tsv in its folder
 * (one app a line: name, link and icon file, split by tabs); any other GET of a file in that
 * folder, such as /privacy_policy.html, serves the file.
 * Start it from the project folder: java stubs/server/appserver/AppsServer.java [port]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppsServer {

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.substring(1));
            if (path.matches("/jalvomex_splash/[^/]+/[^/]+")) {
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                send(exchange, 200, "application/json", appsJson(new File(folder, "apps.tsv"), host).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/[\\w.-]+") && file.isFile()) {
                send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    static String appsJson(File catalogue, String host) throws IOException {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (String line : Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8)) {
            String[] app = line.split("\t");
            if (app.length < 3 || line.startsWith("#")) {
                continue;
            }
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"app_name\":").append(quote(app[0]))
                    .append(",\"app_link\":").append(quote(app[1]))
                    .append(",\"app_icon\":").append(quote(host + app[2])).append('}');
        }
        return json.append("]}").toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, new File("stubs/server"));
        System.out.println("Apps server stand-in on http://localhost:" + port + "/");
    }
}
