// Stand-in: the asset store of CloudKit, for the DroidNubeKit stand-in (no registry serves it here).
// A small HTTP server on 127.0.0.1 (a free port, started on the first upload): a file POSTed to
// an upload URL is kept in memory and answered with {"singleFile": {"size", "downloadURL"}};
// a GET of that downloadURL serves the bytes back.
package net.moddity.droidnubekit;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for CloudKit's asset store with a loopback HTTP server that uploadUrl starts on a free
 * port at its first call, serving each connection on its own daemon thread. A POST to /upload/<id>
 * stores the Content-Length body under id and answers with its size and downloadURL; a GET of
 * /assets/<id> returns those bytes; anything else gets 404. Unlike CloudKit, files live only in
 * this process's memory.
 */
class AssetServer {
    private static ServerSocket server;
    private static final Map<String, byte[]> assets = new ConcurrentHashMap<>();

    /**
     * A new URL to POST one file to.
     */
    static synchronized String uploadUrl() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(new Runnable() {
                @Override public void run() {
                    try {
                        while (true) {
                            final Socket socket = server.accept();
                            daemon(new Runnable() {
                                @Override public void run() { serve(socket); }
                            });
                        }
                    } catch (IOException e) {
                        // server closed
                    }
                }
            });
        }
        return base() + "/upload/" + UUID.randomUUID();
    }

    private static String base() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "AssetServer");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = readLine(in).split(" ");
            int length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase(Locale.US).startsWith("content-length:"))
                    length = Integer.parseInt(line.substring(15).trim());
            }
            byte[] body = new byte[length];
            new DataInputStream(in).readFully(body);

            String path = request.length > 1 ? request[1] : "";
            if ("POST".equals(request[0]) && path.startsWith("/upload/")) {
                String id = path.substring("/upload/".length());
                assets.put(id, body);
                JsonObject file = new JsonObject();
                file.addProperty("size", body.length);
                file.addProperty("downloadURL", base() + "/assets/" + id);
                JsonObject answer = new JsonObject();
                answer.add("singleFile", file);
                respond(socket, "200 OK", "application/json", answer.toString().getBytes("UTF-8"));
            } else if ("GET".equals(request[0]) && path.startsWith("/assets/")
                    && assets.containsKey(path.substring("/assets/".length()))) {
                respond(socket, "200 OK", "application/octet-stream", assets.get(path.substring("/assets/".length())));
            } else {
                respond(socket, "404 Not Found", "text/plain", new byte[0]);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return line.toString("UTF-8");
    }

    private static void respond(Socket socket, String status, String type, byte[] body) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }
}
