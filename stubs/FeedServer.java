/*
 * One context under ROOT handles every request: the list request is matched first, then a GET for
 * one plain file name beside the feed file, the feed file itself included.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's feed server, which this machine cannot reach. Started with the plain JDK
 * as `java stubs/FeedServer.java PORT FILE`, it listens on 127.0.0.1:PORT and answers the app's
 * one request, POST /interkpop/kpop-3-2.php?os=Android&a=list, with {"data": [...]} holding the
 * JSON array of articles in FILE, read afresh at each request. GET /interkpop/NAME serves the file
 * NAME beside FILE, so that the feed's pictures can point here. Anything else gets 404.
 */
public class FeedServer {

    private static final String ROOT = "/interkpop/";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path feed = Paths.get(args[1]).toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(ROOT.length());
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && name.equals("kpop-3-2.php")
                    && "os=Android&a=list".equals(exchange.getRequestURI().getQuery())) {
                String body = "{\"data\": " + Files.readString(feed) + "}";
                send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = feed.resolveSibling(name);
            if (method.equals("GET") && !name.isEmpty() && !name.contains("/") && Files.isRegularFile(file)) {
                String type = Files.probeContentType(file);
                send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Feed server on http://127.0.0.1:" + port + ROOT + ", serving " + feed);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
