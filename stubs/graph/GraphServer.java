/*
 * Stand-in for the Facebook Graph API server, which can't be reached here: it answers the app's
 * GET /{id}/{edge} from {edge}.jsonl in its data folder (one Graph object a line) in pages of
 * `limit` items (default 25) from the `after` cursor, with paging.next while items remain, and
 * serves the folder's other files (images). `{base}` in a data line stands for its own address.
 * JDK only: java stubs/graph/GraphServer.java PORT DATA_FOLDER (it serves until stopped)
 */
package graph;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class GraphServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Graph stand-in on http://127.0.0.1:" + args[0] + " serving " + args[1]);
    }

    /** Serves until the returned socket is closed. */
    public static ServerSocket start(int port, File data) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        String base = "http://127.0.0.1:" + port;
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> answer(socket, data, base)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        acceptor.start();
        return server;
    }

    // The JDK's own HTTP server refuses the braces that the app's field lists put raw into the
    // request line, so the request is read here: GET, its target, and the headers up to a blank line.
    private static void answer(Socket socket, File data, String base) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String target = in.readLine().split(" ")[1];
            while (!in.readLine().isEmpty()) {
            }
            int q = target.indexOf('?');
            String path = URI.create(q < 0 ? target : target.substring(0, q)).getPath();
            // Parameters other than limit and after, such as fields or an access token, are never
            // read; the Graph API requires a valid token and honours fields.
            String query = q < 0 ? null : target.substring(q + 1);
            File file = new File(data, path);
            String[] parts = path.substring(1).split("/");
            if (file.isFile()) {
                String type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                send(s, "200 OK", type, Files.readAllBytes(file.toPath()));
            } else if (parts.length == 2 && new File(data, parts[1] + ".jsonl").isFile()) {
                send(s, "200 OK", "application/json", page(new File(data, parts[1] + ".jsonl"), base, path, query));
            } else {
                String error = "{\"error\":{\"message\":\"Unknown path components: " + path
                        + "\",\"type\":\"OAuthException\",\"code\":2500}}";
                send(s, "404 Not Found", "application/json", error.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Graph stand-in: " + e);
        }
    }

    private static byte[] page(File edge, String base, String path, String query) throws IOException {
        List<String> items = new ArrayList<>();
        for (String line : Files.readAllLines(edge.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                items.add(line.replace("{base}", base));
            }
        }
        int limit = Integer.parseInt(param(query, "limit", "25"));
        // Cursors here are plain item offsets, whereas Graph API cursors are opaque strings.
        int from = Integer.parseInt(param(query, "after", "0"));
        int to = Math.min(items.size(), from + limit);
        StringBuilder body = new StringBuilder("{\"data\":[");
        body.append(String.join(",", items.subList(Math.min(from, to), to)));
        body.append("],\"paging\":{\"cursors\":{\"before\":\"").append(from).append("\",\"after\":\"").append(to).append("\"}");
        if (to < items.size()) {
            String rest = query == null ? "" : query.replaceAll("(^|&)after=[^&]*", "");
            String next = base + path + "?" + rest
                    + (rest.isEmpty() ? "" : "&") + "after=" + to;
            body.append(",\"next\":\"").append(next.replace("\"", "\\\"")).append("\"");
        }
        return body.append("}}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String param(String query, String name, String fallback) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return fallback;
    }

    private static void send(Socket socket, String status, String type, byte[] body) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
