/*
 * STAND-IN: a small stub server for the app's servers, which can't be had here. It does the real work
 * from a folder of files (default stubs/server/data):
 *   - HTTPS (default port 8443, self-signed keystore.p12 next to this file; the JVM of a run or test
 *     trusts it through truststore.p12): POST /adconfig -> the '@'-separated ad-config record in
 *     <folder>/adconfig.txt (the splash screen's fetch, R.string.fetch1).
 *   - HTTP (default port 80, reached as localhost, service.example, apps.example and
 *     www.app-privacy.example through the hosts file next to this file): GET/HEAD of any file under
 *     <folder> (downloads, R.string.downloadPath1, http://service.example/admin/apps/... and the
 *     privacy page /Privacy_Policy.html).
 *   - GET /__shutdown stops the server (the tests use it to play "server down").
 *   - POST /AppDataAccessService.asmx: the app-data SOAP 1.1 service (GetAppsData, GetAppsData1): the
 *     file names, or URLs, of <folder>/admin/apps/<PackageId>/<TokenId>/<FolderName>.
 * More POST routes go into POST_ROUTES.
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
        POST_ROUTES.put("/AppDataAccessService.asmx", StubServer::soap);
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

    /**
     * The app-data SOAP 1.1 service (POST /AppDataAccessService.asmx, namespace "GetAppsData",
     * methods GetAppsData and GetAppsData1, SOAPAction "GetAppsData/<method>"). Parameters: UserId,
     * Password, PackageId, FolderName, CallActionName, TokenId. The answer is a string[]: the file
     * names in <folder>/admin/apps/<PackageId>/<TokenId>/<FolderName> (sorted), or their full URLs
     * when CallActionName is "Url"; an unknown token or folder gives the single string "Invalid ...".
     */
    static void soap(Path root, HttpExchange exchange, byte[] body) throws IOException {
        org.w3c.dom.Element method;
        try {
            javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            org.w3c.dom.Document doc = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body));
            org.w3c.dom.Element soapBody = (org.w3c.dom.Element) doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
            method = firstElement(soapBody);
        } catch (Exception e) {
            soapFault(exchange, "soap:Client", "Bad request: " + e.getMessage());
            return;
        }
        String name = method == null ? "" : method.getLocalName();
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        if (!(name.equals("GetAppsData") || name.equals("GetAppsData1")) || !"GetAppsData".equals(method.getNamespaceURI())
                || !action.equals("GetAppsData/" + name)) {
            soapFault(exchange, "soap:Client", "Unknown method " + name + " for action " + action);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (org.w3c.dom.Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element) params.put(n.getLocalName(), n.getTextContent().trim());
        }
        java.util.List<String> result = new java.util.ArrayList<>();
        Path apps = root.resolve("admin/apps").normalize();
        Path pack = apps.resolve(safe(params.get("PackageId"))).normalize();
        Path token = pack.resolve(safe(params.get("TokenId"))).normalize();
        Path folder = token.resolve(safe(params.get("FolderName"))).normalize();
        if (!pack.startsWith(apps) || !Files.isDirectory(pack)) {
            result.add("Invalid PackageId");
        } else if (!token.startsWith(pack) || token.equals(pack) || !Files.isDirectory(token)) {
            result.add("Invalid TokenId");
        } else if (!folder.startsWith(token) || folder.equals(token) || !Files.isDirectory(folder)) {
            result.add("Invalid FolderName");
        } else {
            boolean urls = "Url".equalsIgnoreCase(params.get("CallActionName"));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + root.relativize(folder).toString().replace('\\', '/') + "/";
            try (java.util.stream.Stream<Path> files = Files.list(folder)) {
                files.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).sorted()
                        .forEach(file -> result.add(urls ? base + file : file));
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + name + "Response xmlns=\"GetAppsData\"><" + name + "Result>");
        for (String item : result) xml.append("<string>").append(escape(item)).append("</string>");
        xml.append("</").append(name).append("Result></").append(name).append("Response></soap:Body></soap:Envelope>");
        reply(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String safe(String segment) {
        return segment == null || segment.isEmpty() ? "." : segment;
    }

    static org.w3c.dom.Element firstElement(org.w3c.dom.Node parent) {
        for (org.w3c.dom.Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element) return (org.w3c.dom.Element) n;
        }
        return null;
    }

    static void soapFault(HttpExchange exchange, String code, String text) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        reply(exchange, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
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
