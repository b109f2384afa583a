/*
 * Starts the stub server as a child java process that runs its single source file, and checks
 * whether it is up by connecting to both its ports. stop asks the server to shut down over HTTP,
 * which also works for a server this class did not start. droppingUrl gives tests a one-time URL
 * whose download breaks off partway.
 */
package droid.photokeypad.myphotokeyboard;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * Test helper: the stub server (stubs/server/StubServer.java) as a child process, started once per
 * JVM; a server already listening on its ports is reused.
 */
public final class StubServerProcess {
    static final int HTTP_PORT = 80;
    static final int HTTPS_PORT = 8443;
    /**
     * Holds the last child started; stop clears it, and the shutdown hook keeps its own reference.
     */
    private static Process process;

    private StubServerProcess() {
    }

    public static synchronized void ensureRunning() {
        // A server already answering on both ports is reused, so a second one is never started.
        if (listening(HTTP_PORT) && listening(HTTPS_PORT)) return;
        try {
            File base = new File(System.getProperty("user.dir"));
            // This is the java launcher of the running JVM, which can run a single .java source
            // file directly.
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            process = new ProcessBuilder(java, "stubs/server/StubServer.java", "stubs/server/data")
                    .directory(base).redirectErrorStream(true)
                    .redirectOutput(new File(base, "target/stub-server.log")).start();
            final Process started = process;
            // The hook destroys the child when this JVM exits, even if no test stopped it.
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
            waitFor(true);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Stops whichever stub server listens (to play "server down"); ensureRunning starts it again. */
    public static synchronized void stop() {
        if (!listening(HTTP_PORT)) return;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + HTTP_PORT + "/__shutdown").openConnection();
            // Reading the response code sends the request. Any IOException is ignored, as the
            // server may close the connection while stopping.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException ignored) {
        }
        waitFor(false);
        process = null;
    }

    /** A one-shot download on a free port whose connection drops after the first bytes of the file. */
    public static String droppingUrl(String name) throws IOException {
        // Port 0 lets the system pick a free port. The backlog of 1 and loopback binding fit the
        // single client.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket s = server; Socket client = s.accept()) {
                java.io.BufferedReader request = new java.io.BufferedReader(new java.io.InputStreamReader(client.getInputStream()));
                // Reads request lines until the blank line that ends the headers.
                while (!request.readLine().isEmpty()) { }
                // Sends a chunked 200 with one four-byte chunk and no closing zero-size chunk.
                // Try-with-resources then closes the socket, so the client sees the body cut
                // short.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\npart\r\n".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        // name only forms the path; the thread answers any request the same way.
        return "http://127.0.0.1:" + server.getLocalPort() + "/" + name;
    }

    private static void waitFor(boolean up) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // When up is true, this returns once both ports answer. When up is false, it needs the
            // HTTPS port closed, whatever port 80 shows.
            if ((listening(HTTP_PORT) && listening(HTTPS_PORT)) == up && (up || !listening(HTTPS_PORT))) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new IllegalStateException("stub server still " + (up ? "down" : "up"));
    }

    /**
     * A 200 ms connect timeout keeps each probe short, and any IOException counts as not
     * listening.
     */
    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
