// Test-only stand-in for the app's push server (the TCP server the native libpushmsg client talks to).
// Line protocol, UTF-8: the client sends "HELLO <account>\n"; the server sends "MSG <msgid> <type> <text>\n"
// for each queued message. Messages wait per account until it connects.
package host;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class PushServer {
    static ServerSocket server;
    static final Map<String, Deque<String>> queues = new HashMap<>();
    static final Map<String, Writer> online = new HashMap<>();
    static int seq;

    /** Listens on a free port of the backend's address once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(host(), 0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ServerSocket s = server;
        daemon(() -> {
            try {
                while (true) { Socket c = s.accept(); daemon(() -> serve(c)); }
            } catch (IOException closed) { }
        });
    }

    /** Drops queued messages (connections stay). */
    public static synchronized void reset() { queues.clear(); }

    public static String host() { return BackendServer.IP; }
    public static synchronized int port() { return server == null ? -1 : server.getLocalPort(); }

    /** Queues a message for the account and sends it now if the account is connected. */
    public static synchronized void push(String account, String text, String type) {
        String id = String.valueOf(1000 + ++seq); // unique per run; seq is never reset
        queues.computeIfAbsent(account, k -> new ArrayDeque<>())
                .add("MSG " + id + " " + type.replaceAll("\\s", "") + " " + text.replaceAll("[\r\n]", " ") + "\n");
        flush(account);
    }

    static synchronized boolean isConnected(String account) { return online.containsKey(account); }

    /** Closes the account's connection from the server side, as a server restart or a network drop would. */
    public static synchronized void drop(String account) {
        Writer w = online.remove(account);
        if (w != null) try { w.close(); } catch (IOException ignored) { }
    }

    /** Waits up to about ms (real time, counted in 20 ms sleeps: Robolectric may fake the clock) for the account. */
    public static boolean awaitConnected(String account, long ms) throws InterruptedException {
        for (long i = 0; i < ms / 20 && !isConnected(account); i++) Thread.sleep(20);
        return isConnected(account);
    }

    static void flush(String account) {
        Writer w = online.get(account);
        Deque<String> q = queues.get(account);
        try {
            while (w != null && q != null && !q.isEmpty()) {
                w.write(q.peek());
                w.flush();
                q.poll();
            }
        } catch (IOException e) {
            online.remove(account);
        }
    }

    static void serve(Socket c) {
        String account = null;
        Writer out = null;
        try (c) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8);
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("HELLO")) {
                    synchronized (PushServer.class) {
                        account = line.substring(5).trim();
                        online.put(account, out);
                        flush(account);
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (PushServer.class) {
                if (account != null) online.remove(account, out);
            }
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "push-server");
        t.setDaemon(true);
        t.start();
    }

    private PushServer() {}
}
