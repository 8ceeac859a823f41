/*
 * Stand-in for the app's servers (app.school-a.example, api.school-a.example, studentlive.example and the
 * other hosts the code names), which can't be had here. A small HTTP server on this machine that answers
 * each request from a data folder: the file <data>/<request path>.json holds the "data" of the answer,
 * sent in the envelope the app's HttpResponseParser reads ({"stat":1,"msg":"","code":0,"data":...});
 * a path with no file gets HTTP 404 with the error envelope ({"stat":0,"msg":...,"code":404}). Every request is
 * recorded (method, path, query, body). The app is pointed at it by the setting in BaseHttp
 * (system property xes.server.port). A path that names a file of the folder itself (a book archive, a video)
 * is sent as those bytes, as a file host sends a download.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppServer {

    /** One request as the app sent it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File dataFolder;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** Starts on the loopback address at a free port. */
    public AppServer(File dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        requests.add(request);
        System.out.println("[app server] " + request);
        File raw = new File(dataFolder, path.replaceAll("^/+|/+$", ""));
        if (raw.isFile() && raw.getCanonicalPath().startsWith(dataFolder.getCanonicalPath())) {
            byte[] bytes = Files.readAllBytes(raw.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        File file = new File(dataFolder, path.replaceAll("^/+|/+$", "") + ".json");
        String answer;
        int status = 200;
        if (file.isFile() && file.getCanonicalPath().startsWith(dataFolder.getCanonicalPath())) {
            String data = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            answer = "{\"stat\":1,\"msg\":\"\",\"code\":0,\"data\":" + (data.isEmpty() ? "null" : data) + "}";
        } else {
            answer = "{\"stat\":0,\"msg\":\"no data for " + path.replace("\"", "") + "\",\"code\":404}";
            status = 404;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
