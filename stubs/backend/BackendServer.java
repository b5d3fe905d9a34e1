/*
 * Stand-in for the app's company backend, which can't be had here: a small HTTP(S) server on loopback that does
 * the backend's work on its own state (Api), starting from the seed data in seed.json. It answers at the system
 * property app.server (http://127.0.0.1:PORT); a second listener serves HTTPS on the port of app.server.https with
 * the PKCS12 key in app.server.keystore (the build makes it with keytool; clients trust it via
 * javax.net.ssl.trustStore). Besides the API (JSON envelope {errcode, errmsg, data}) it serves the APK, the engine's
 * manifests and assets (HEAD and Range), generated images and media, plain web pages, the captcha page
 * (verifycode.html), the analytics upload and the config centre, and under /__stub/ the settings that runs and tests
 * use. Each SMS code it makes is printed
 * to stdout, standing in for the SMS gateway.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    private static final String ANALYTICS = "/app/eventdata/transfer/v1";
    private static final Gson GSON = new Gson();
    /** The server this class loader runs; other class loaders (Robolectric sandboxes) reach it over HTTP. */
    private static BackendServer running;

    private final HttpServer http;
    private final HttpsServer https;
    private final Api api;

    private BackendServer(HttpServer http, HttpsServer https, Api api) {
        this.http = http;
        this.https = https;
        this.api = api;
    }

    /** Makes sure the server answers at app.server: starts it, unless it already runs (in any class loader). */
    public static synchronized BackendServer start() {
        if (running != null) return running;
        URI base = URI.create(server());
        // idle connections stay open longer than the app's pool keeps them (minutes), as a real server's do;
        // the JDK closes them after 30 s, and the app's client does not retry a closed pooled connection
        System.setProperty("sun.net.httpserver.idleInterval", System.getProperty("sun.net.httpserver.idleInterval", "3600"));
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(base.getHost()), base.getPort()), 0);
        } catch (BindException e) {
            if (!ping()) throw new IllegalStateException("port taken and no backend answers at " + base, e);
            return new BackendServer(null, null, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HttpsServer https;
        try {
            https = startHttps(base.getHost());
        } catch (RuntimeException e) {
            http.stop(0);
            throw e;
        }
        String tls = base.getHost() + ":" + (https != null ? https.getAddress().getPort() : base.getPort());
        BackendServer server = new BackendServer(http, https, new Api(resource("seed.json"), server(), tls));
        for (HttpServer s : https != null ? new HttpServer[]{http, https} : new HttpServer[]{http}) {
            s.createContext("/", server::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        System.out.println("[backend] listening at " + server() + (https != null ? " and https://" + tls
                : " (no https: app.server.keystore is not set or missing)"));
        running = server;
        return server;
    }

    /** A data file of stubs/backend (on the class path as a resource of this package). */
    private static String resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("backend/" + name + " is not on the class path", e);
        }
    }

    private static HttpsServer startHttps(String host) {
        String keystore = System.getProperty("app.server.keystore", "");
        if (keystore.isEmpty() || !new File(keystore).isFile()) return null;
        char[] pass = System.getProperty("app.server.keystore.password", "changeit").toCharArray();
        String url = System.getProperty("app.server.https", "");
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            // under Robolectric, Conscrypt stands first among the providers, and the JDK's own TLS then fails to
            // start (its EC groups are set up through Conscrypt); the server uses Conscrypt's TLS there too
            SSLContext ssl = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt")
                    : SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            int port = url.isEmpty() ? 0 : URI.create(url).getPort();
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("https listener: " + e, e);
        }
    }

    /** Stops the server (the one of this class loader, or asks the one running in another). */
    public void stop() {
        if (http == null) {
            admin("POST", "stop", "{}");
            return;
        }
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
        http.stop(0);
        if (https != null) https.stop(0);
    }

    public static void main(String[] args) {
        if (start().http == null) System.out.println("[backend] already running at " + server());
    }

    // ---- for tests and runs: they work from any class loader, through the running server

    /** The last SMS code the server made for a phone number. */
    public static String lastSmsCode(String phone) {
        String answer = admin("GET", "sms?phone=" + enc(phone), null);
        JsonElement code = GSON.fromJson(answer, JsonObject.class).get("code");
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }

    /** Changes a setting of seed.json's "settings" (newestVersion, updateType, engineVersion, refuseUploads, ...). */
    public static void setting(String name, String value) {
        JsonObject body = new JsonObject();
        body.addProperty(name, value);
        admin("POST", "setting", body.toString());
    }

    /** Enrols a user in the class of a course group and phase, as a purchase would (tests only). */
    public static void enroll(int userId, int courseGroup, int phase) {
        admin("POST", "enroll", Api.o("userId", userId, "courseGroup", courseGroup, "phase", phase).toString());
    }

    /** Sets how many chapters of a unit a user has finished, as learning in the engine would (tests only). */
    public static void learn(int userId, long unitId, int chapters) {
        admin("POST", "learn", Api.o("userId", userId, "unitId", unitId, "chapters", chapters).toString());
    }

    /** Lets every token of a user expire. */
    public static void expireTokens(int userId) {
        admin("POST", "expire", Api.o("userId", userId).toString());
    }

    /** The names of the analytics events the server has taken, in order. */
    public static List<String> uploadedEvents() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : GSON.fromJson(admin("GET", "events", null), JsonArray.class)) out.add(e.getAsString());
        return out;
    }

    private static String server() {
        String s = System.getProperty("app.server", "");
        if (s.isEmpty()) throw new IllegalStateException("set the system property app.server (http://127.0.0.1:PORT)");
        return s;
    }

    private static boolean ping() {
        try {
            return admin("GET", "ping", null).contains("backend");
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String admin(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server() + "/__stub/" + path).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(10000);
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            boolean ok = c.getResponseCode() == 200;
            try (InputStream in = ok ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!ok) throw new IllegalStateException("backend " + path + ": " + text);
                return text;
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend not reachable at " + server(), e);
        }
    }

    // ---- serving

    private void handle(HttpExchange ex) {
        try {
            String m = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/__stub/")) {
                synchronized (api) {
                    stub(ex, path.substring(8), q, body);
                }
            } else if (path.startsWith("/files/") || path.startsWith("/media/") || path.startsWith("/engine/")
                    && !path.endsWith(".manifest") || path.startsWith("/img/")) {
                byte[] content;
                synchronized (api) {
                    content = file(path);
                }
                if (content == null) send(ex, 404, "text/plain", "not found: " + path);
                else range(ex, content, path.endsWith(".png") ? "image/png" : "application/octet-stream");
            } else if (path.startsWith("/h5/")) {
                String name = path.substring(4);
                send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + name + "</title></head><body><h1>" + name + "</h1></body></html>");
            } else if (path.equals("/captcha/verifycode.html")) {
                send(ex, 200, "text/html; charset=utf-8", resource("verifycode.html"));
            } else if (path.equals(ANALYTICS) && m.equals("POST")) {
                synchronized (api) {
                    send(ex, 200, "application/json; charset=utf-8", api.upload(body).toString());
                }
            } else {
                JsonObject b = body.isBlank() ? null : GSON.fromJson(body, JsonObject.class);
                JsonObject envelope;
                synchronized (api) {
                    try {
                        JsonElement data = api.call(m, path, q, b != null ? b : new JsonObject(),
                                ex.getRequestHeaders().getFirst("Authorization"));
                        if (data == null) {
                            send(ex, 404, "text/plain", "no endpoint " + m + " " + path);
                            return;
                        }
                        envelope = path.equals("/captcha/send") ? data.getAsJsonObject()
                                : Api.o("errcode", 0, "errmsg", "success", "data", data);
                    } catch (Api.Refused r) {
                        envelope = Api.o("errcode", r.code, "errmsg", r.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        envelope = Api.o("errcode", 400, "errmsg", "参数错误");
                    }
                }
                if (envelope.has("errcode") && envelope.get("errcode").getAsInt() != 0) {
                    System.out.println("[backend] " + m + " " + path + " refused: " + envelope);
                }
                send(ex, 200, "application/json; charset=utf-8", envelope.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private void stub(HttpExchange ex, String what, Map<String, String> q, String body) throws IOException {
        JsonObject b = body.isBlank() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
        JsonElement out = new JsonObject();
        try {
            switch (what) {
                case "ping":
                    out = Api.o("backend", server());
                    break;
                case "sms":
                    out = Api.o("code", api.lastCode(q.get("phone")));
                    break;
                case "setting":
                    for (Map.Entry<String, JsonElement> e : b.entrySet()) api.settings.add(e.getKey(), e.getValue());
                    out = api.settings;
                    break;
                case "enroll":
                    api.enroll(b.get("userId").getAsInt(), b.get("courseGroup").getAsInt(), b.get("phase").getAsInt());
                    break;
                case "learn":
                    api.learn(b.get("userId").getAsInt(), b.get("unitId").getAsLong(), b.get("chapters").getAsInt());
                    break;
                case "expire":
                    api.expireTokens(b.get("userId").getAsInt());
                    break;
                case "events":
                    out = GSON.toJsonTree(api.events);
                    break;
                case "stop":
                    new Thread(this::stop).start();
                    break;
                default:
                    send(ex, 404, "text/plain", "no setting " + what);
                    return;
            }
        } catch (Api.Refused r) {
            send(ex, 400, "text/plain", r.getMessage());
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString());
    }

    /** The bytes of a served file, generated from its name; null when there is no such file. */
    private byte[] file(String path) throws IOException {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        if (path.equals("/files/" + api.s("apkName"))) return Api.bytes(path, api.settings.get("apkSize").getAsInt());
        if (path.matches("/files/work\\d+\\.sjr")) return Api.bytes(path, 4096);
        if (path.matches("/media/video\\d+\\.mp4")) return Api.bytes(path, 65536);
        String[] engine = path.split("/", 4);
        return path.startsWith("/engine/") && engine.length == 4 ? api.asset(engine[2], engine[3]) : null;
    }

    /** HEAD gives the size; a Range GET gets 206 from the asked offset, the end clamped to the size. */
    private static void range(HttpExchange ex, byte[] content, String type) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Accept-Ranges", "bytes");
        if (ex.getRequestMethod().equals("HEAD")) {
            h.set("Content-Length", String.valueOf(content.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        int from = 0, to = content.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", 2);
            from = Integer.parseInt(p[0].trim());
            if (p.length > 1 && !p[1].isBlank()) to = Math.min(to, Integer.parseInt(p[1].trim()));
            if (from >= content.length || from > to) {
                h.set("Content-Range", "bytes */" + content.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            status = 206;
        }
        ex.sendResponseHeaders(status, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(content, from, to - from + 1);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
