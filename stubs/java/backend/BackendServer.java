// Stand-in for the app's REST backend (/internet-rest/rest/... and /upload/...): plain HTTP and TLS on one port.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    public static final int PORT = 8080;
    /** The app's list pages: 10 items. */
    static final int PAGE = 10;
    static final String API = "/internet-rest/rest/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static BackendServer running;

    public final Store store = new Store();
    /** The key of the company's admin calls (X-Admin-Key), printed at start. */
    public final String adminKey = Long.toHexString(Double.doubleToLongBits(Math.random()));
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    /** Calls that carry a password, an SMS code or the phone book: refused (403) unless they come over TLS. */
    private static final Set<String> TLS_ONLY = Set.of("POST login/userInfo", "POST userInfo/addUser", "POST userInfo/forgetPWD",
            "POST userInfo/updateUserPassword", "POST userInfo/updateUserName", "POST userInfo/uploadPhoneBook");
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ServerSocket server;
    private final SSLContext tls;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });

    public interface Route {
        JsonObject handle(Req r) throws Exception;
    }

    /** One request: parsed JSON body (or {}), the session user (null when not logged in), and the cookie to set. */
    public static final class Req {
        public String method, path, pathId, sessionId, setCookie;
        public Map<String, String> headers = new HashMap<>(), query = new HashMap<>();
        public JsonObject json = new JsonObject();
        public Store.User user;

        public String str(String key) {
            return BackendServer.str(json, key);
        }
    }

    /** A field of the client's JSON as a string, "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend server failed to start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[backend] listening on 127.0.0.1:" + PORT + " (http and https)");
        Thread.currentThread().join();
    }

    private BackendServer() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = "backend".toCharArray();
        try (InputStream in = new FileInputStream("stubs/backend.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        tls = SSLContext.getInstance("TLS", "SunJSSE"); // createSocket(Socket, InputStream, boolean) is JDK-only
        tls.init(kmf.getKeyManagers(), null, null);
        System.out.println("[backend] admin key: " + adminKey);
        AccountRoutes.register(this);
        ProfileRoutes.register(this);
        ProjectRoutes.register(this);
        TeRoutes.register(this);
        GossipRoutes.register(this);
        FriendRoutes.register(this);
        MiscRoutes.register(this);
        // A server left by another Robolectric sandbox (another class loader) in this JVM gives up the port.
        Object other = System.getProperties().get("backend.stop");
        if (other instanceof Runnable) ((Runnable) other).run();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address(), PORT));
        pool.execute(this::acceptLoop);
        System.getProperties().put("backend.stop", (Runnable) this::stop);
    }

    /** Listens where the hosts setting points the app's names (127.0.0.1 without it). */
    private static InetAddress address() throws IOException {
        try {
            return InetAddress.getByName("api.example");
        } catch (UnknownHostException e) {
            return InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        }
    }

    public void stop() {
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
        try {
            server.close();
            for (Socket s : open) s.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        try { // the port is free only once the accept loop has left accept()
            pool.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last SMS code issued for a phone (a person reads it in the log). */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    /** True when the request carries the admin key. */
    boolean admin(Req r) {
        return adminKey.equals(r.headers.get("x-admin-key"));
    }

    /** Adds a route; key is "METHOD path" below /internet-rest/rest/, a last segment "*" takes an id. */
    public void route(String key, boolean login, Route handler) {
        routes.put(key, handler);
        needsLogin.put(key, login);
    }

    public static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorFlag", code);
        o.addProperty("code", code);
        o.addProperty("flagCode", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        return o;
    }

    public static JsonObject ok() {
        return reply(1, "成功");
    }

    /** Success with one payload field. */
    public static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    /** Page pageNum (from 1) of a list, size items a page. */
    static <T> List<T> slice(List<T> all, int pageNum, int size) {
        return all.subList(Math.min(all.size(), (pageNum - 1) * size), Math.min(all.size(), pageNum * size));
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket s) {
        open.add(s);
        try (Socket plain = s) {
            plain.setSoTimeout(60000);
            int first = plain.getInputStream().read();
            if (first < 0) return;
            InputStream head = new ByteArrayInputStream(new byte[] {(byte) first});
            Socket c = first == 0x16 ? tls.getSocketFactory().createSocket(plain, head, true) : plain;
            InputStream in = new BufferedInputStream(c == plain ? new SequenceInputStream(head, plain.getInputStream()) : c.getInputStream());
            OutputStream out = new BufferedOutputStream(c.getOutputStream());
            while (exchange(in, out, c != plain)) {
            }
            c.close();
        } catch (IOException ignored) {
        } finally {
            open.remove(s);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) != '\n'; ) {
            if (ch < 0) {
                if (b.size() == 0) return null;
                throw new EOFException();
            }
            if (ch != '\r') b.write(ch);
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private boolean exchange(InputStream in, OutputStream out, boolean secure) throws IOException {
        String line = readLine(in);
        if (line == null) return false;
        if (line.isEmpty()) return true;
        String[] rl = line.split(" ");
        Req r = new Req();
        r.method = rl[0];
        for (String h; !(h = readLine(in)).isEmpty(); ) {
            int i = h.indexOf(':');
            r.headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body = in.readNBytes(Integer.parseInt(r.headers.getOrDefault("content-length", "0")));
        String target = rl[1];
        int q = target.indexOf('?');
        r.path = java.net.URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8);
        if (q >= 0) {
            for (String p : target.substring(q + 1).split("&")) {
                String[] kv = p.split("=", 2);
                r.query.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.json = e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] data;
        if (r.method.equals("GET") && r.path.startsWith("/upload/")) {
            Path f = store.uploadDir.resolve(r.path.substring(8)).normalize();
            if (f.startsWith(store.uploadDir) && Files.isRegularFile(f)) {
                data = Files.readAllBytes(f);
                type = f.toString().endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                status = 404;
                data = GSON.toJson(reply(0, "文件不存在")).getBytes(StandardCharsets.UTF_8);
            }
        } else if (!secure && r.path.startsWith(API) && TLS_ONLY.contains(r.method + " " + r.path.substring(API.length()))) {
            status = 403;
            data = GSON.toJson(reply(0, "请使用HTTPS")).getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject res = dispatch(r);
            if (res == null) {
                status = 404;
                res = reply(0, "接口不存在");
            }
            data = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        }
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : status == 403 ? " Forbidden" : " Not Found")
                .append("\r\nContent-Type: ").append(type).append("\r\nContent-Length: ").append(data.length).append("\r\n");
        if (r.setCookie != null) h.append("Set-Cookie: ").append(r.setCookie).append("\r\n");
        out.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.flush();
        return !"close".equalsIgnoreCase(r.headers.get("connection"));
    }

    private JsonObject dispatch(Req r) {
        if (!r.path.startsWith(API)) return null;
        String key = r.method + " " + r.path.substring(API.length());
        if (!routes.containsKey(key)) {
            int slash = key.lastIndexOf('/');
            if (slash < 0) return null;
            r.pathId = key.substring(slash + 1);
            key = key.substring(0, slash + 1) + "*";
            if (!routes.containsKey(key)) return null;
        }
        for (String c : r.headers.getOrDefault("cookie", "").split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(Store.COOKIE)) r.sessionId = kv[1];
        }
        synchronized (store) {
            r.user = store.sessionUser(r.sessionId);
            if (needsLogin.get(key) && r.user == null) return reply(2, "用户未登录");
            try {
                return routes.get(key).handle(r);
            } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException e) {
                return reply(0, "参数错误");
            } catch (Exception e) {
                e.printStackTrace();
                return reply(0, "服务器错误");
            }
        }
    }
}
