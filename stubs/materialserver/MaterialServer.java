/* Stand-in for the maker's online material server (not served): a loopback HTTP server that
 * answers GET requests under /public/PhotoGalmeTra/ with the files of its data folder
 * (materialserver/data/ on the class path): stickers.json, effects.json, mag/list.json, getPip
 * and the images and template packages they name. Point MagLoader.serverUrl at getBaseUrl(). */
package materialserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * The material server on 127.0.0.1 (a free port): a request for BASE_PATH + path answers with
 * the data file at that path, anything else with 404.
 */
public class MaterialServer {

    static final String BASE_PATH = "/public/PhotoGalmeTra/";

    private final HttpServer server;

    private MaterialServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static MaterialServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "GET".equals(exchange.getRequestMethod())
                        ? read(exchange.getRequestURI().getPath().substring(BASE_PATH.length())) : null;
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
                if (body != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        return new MaterialServer(server);
    }

    /** The data file at path, or null when there is none. */
    private static byte[] read(String path) throws IOException {
        URL url = path.contains("..") ? null : MaterialServer.class.getResource("data/" + path);
        if (url == null || path.isEmpty()
                || ("file".equals(url.getProtocol()) && new File(url.getPath()).isDirectory())) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The address to put in MagLoader.serverUrl, e.g. "http://127.0.0.1:PORT/public/PhotoGalmeTra/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }
}
