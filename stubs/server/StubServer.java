/*
 * STAND-IN: a small stub server for the app's servers, which can't be had here. It does the real work
 * from a folder of files (default stubs/server/data):
 *   - HTTPS (default port 8443, self-signed keystore.p12 next to this file; the JVM of a run or test
 *     trusts it through truststore.p12): POST /adconfig -> the '@'-separated ad-config record in
 *     <folder>/adconfig.txt (the splash screen's fetch, R.string.fetch1).
 *   - HTTP (default port 80, reached as localhost, service.example and apps.example through the hosts
 *     file next to this file): GET/HEAD of any file under <folder> (downloads, R.string.downloadPath1
 *     and http://service.example/admin/apps/...).
 *   - GET /__shutdown stops the server (the tests use it to play "server down").
 * More POST routes go into POST_ROUTES (e.g. the SOAP service /AppDataAccessService.asmx).
 *
 * Start: java stubs/server/StubServer.java [folder] [httpPort] [httpsPort]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    interface Route {
        void handle(Path root, HttpExchange exchange, byte[] body) throws IOException;
    }

    /** POST routes by path; anything else is a file GET from the folder. */
    static final Map<String, Route> POST_ROUTES = new LinkedHashMap<>();

    static {
        POST_ROUTES.put("/adconfig", StubServer::adConfig);
    }

    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args.length > 0 ? args[0] : "stubs/server/data").toAbsolutePath().normalize();
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 8443;
        Path keystore = Paths.get(System.getProperty("stub.keystore", root.resolveSibling("keystore.p12").toString()));

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, "changeit".toCharArray())));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", exchange -> serve(root, exchange, http, https));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("StubServer: " + root + " on http " + httpPort + ", https " + httpsPort);
    }

    static SSLContext sslContext(Path keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void serve(Path root, HttpExchange exchange, HttpServer http, HttpServer https) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            System.out.println("StubServer: " + method + " " + exchange.getRequestURI());
            if (path.equals("/__shutdown")) {
                reply(exchange, 200, "text/plain", "bye".getBytes(StandardCharsets.UTF_8));
                new Thread(() -> {
                    http.stop(0);
                    https.stop(0);
                    System.exit(0);
                }).start();
                return;
            }
            Route route = POST_ROUTES.get(path);
            if (method.equals("POST") && route != null) {
                route.handle(root, exchange, body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                file(root, exchange, path);
            } else {
                reply(exchange, 404, "text/plain", ("no route for " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The splash screen's ad config: the record in adconfig.txt, whatever package asks (form field PName). */
    static void adConfig(Path root, HttpExchange exchange, byte[] body) throws IOException {
        Path record = root.resolve("adconfig.txt");
        if (!Files.isRegularFile(record)) {
            reply(exchange, 404, "text/plain", "no adconfig.txt".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(exchange, 200, "text/plain; charset=utf-8", Files.readAllBytes(record));
    }

    /** A file under the folder, by its URL path. */
    static void file(Path root, HttpExchange exchange, String urlPath) throws IOException {
        Path file = root.resolve(urlPath.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            reply(exchange, 404, "text/plain", ("not found: " + urlPath).getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(exchange, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
    }

    static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".zip")) return "application/zip";
        if (lower.endsWith(".ttf")) return "font/ttf";
        if (lower.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (lower.endsWith(".xml")) return "text/xml; charset=utf-8";
        return "application/octet-stream";
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
