// Stand-in for the server at register.example that the app names: the licence (registration)
// server behind request.php, which refuses every request with status CDK (not registered), and
// the backup server behind restore.php, which serves the JSON stored in <datadir>/<mamay>/<key>.json
// for the asked machine id and version key, and answers 404 with a message when it has none.
// The app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
// Run: java -cp target/classes stubs.RegisterServer <port> <datadir>
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class RegisterServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer start(int port, final String datadir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/request.php", exchange -> answer(exchange, 200, "CDK"));
        server.createContext("/restore.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            File file = new File(new File(datadir, String.valueOf(query.get("mamay"))), query.get("key") + ".json");
            if (file.isFile()) answer(exchange, 200, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            else answer(exchange, 404, "Không có dữ liệu sao lưu " + query.get("key") + " của máy " + query.get("mamay"));
        });
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
