package com.melnolin.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app talks to, on this machine (JDK HTTP server, no framework):
 * the music API (api.player.example and its update host api.example), the app's sign-in (SSO),
 * the library's MelnoLin music and user APIs, the Sina, QQ and Tencent Weibo sign-in pages and
 * APIs, and the IP location service. Every answer is computed from the request and the catalogue
 * in stubs/data. The app reaches it through its host_map setting (hostMap() gives the value);
 * hosts other than the music API's get a path prefix here.
 *
 * Start: main [port] (README), or start(0) from tests.
 */
public class StubServer {
    /** The hosts the app names, and the prefix each has here. */
    public static final String[][] HOSTS = {
            { "api.player.example", "" }, { "api.example", "/update" },
            { "music.api.streaming.example", "/music" }, { "user.api.streaming.example", "/user" },
            { "api.weibo.com", "/sina" }, { "graph.qq.com", "/qq" }, { "open.t.qq.com", "/tqq" },
            { "int.dpool.sina.com.cn", "/iplookup" } };

    final File data;
    final JsonObject catalogue;
    final HttpServer server;
    /** What the services received: shares posted, ratings, favourites, folder syncs. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    final Map<String, String> captchas = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Accounts are held only in this map, so a restart forgets every account registered, unlike a
     * real sign-in service.
     */
    final Map<String, String[]> accounts = Collections.synchronizedMap(new HashMap<String, String[]>());
    /** The sign-in tokens issued, each with the time (ms) it expires. */
    final Map<String, Long> tokens = Collections.synchronizedMap(new HashMap<String, Long>());
    final Map<String, String> folders = Collections.synchronizedMap(new HashMap<String, String>());
    final Random random = new Random();
    /** A newer version offered for update, when set. */
    public volatile String offeredVersion;

    public StubServer(File data, int port) throws IOException {
        this.data = data;
        this.catalogue = JsonParser.parseString(new String(Files.readAllBytes(
                new File(data, "catalogue.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        offeredVersion = catalogue.getAsJsonObject("version").get("version").getAsString();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    /** Starts a server on port (0: any free one) with the catalogue under stubs/data. */
    public static StubServer start(int port) throws IOException {
        File data = new File("stubs/data");
        if (!data.isDirectory()) {
            data = new File(System.getProperty("stubs.data", "../stubs/data"));
        }
        StubServer s = new StubServer(data, port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("stubs server on 127.0.0.1:" + s.port());
        System.out.println("host_map=" + s.hostMap());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The app's host_map setting that points every host at this server. */
    public String hostMap() {
        return hostMap(port());
    }

    /** The host_map setting for a server on port of this machine. */
    public static String hostMap(int port) {
        StringBuilder s = new StringBuilder();
        for (String[] h : HOSTS) {
            s.append(s.length() > 0 ? "," : "").append(h[0]).append("=127.0.0.1:").append(port).append(h[1]);
        }
        return s.toString();
    }

    /** The text on the last captcha image served (what a user reads off it). */
    public volatile String lastCaptchaText;

    // ---- catalogue ---------------------------------------------------------------------------
    JsonObject find(String list, String key, String id) {
        for (JsonElement e : catalogue.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    JsonObject song(String id) {
        JsonObject src = find("songs", "songid", id);
        JsonObject artist = find("artists", "singerid", s(src, "singerid"));
        JsonObject album = find("albums", "albumid", s(src, "albumid"));
        JsonObject row = new JsonObject();
        row.addProperty("songid", id);
        row.addProperty("songname", s(src, "songname"));
        row.addProperty("singerid", s(src, "singerid"));
        row.addProperty("singername", s(artist, "singername"));
        row.addProperty("albumid", s(src, "albumid"));
        row.addProperty("albumname", s(album, "albumname"));
        row.addProperty("pubtime", s(album, "pubtime"));
        row.addProperty("songstyle", s(src, "songstyle"));
        row.addProperty("md5", "");
        row.addProperty("status", s(src, "status"));
        return row;
    }

    /** A catalogue entry as its table's row: string values only. */
    static JsonObject row(JsonObject src, String... keys) {
        JsonObject row = new JsonObject();
        for (String k : keys) {
            row.addProperty(k, s(src, k));
        }
        return row;
    }

    JsonObject album(String id) {
        return row(find("albums", "albumid", id), "albumid", "albumname", "albumstyle", "singerid",
                "singername", "corp", "pubtime", "description", "md5");
    }

    JsonObject artist(String id) {
        return row(find("artists", "singerid", id), "singerid", "singername", "area", "style", "description", "md5");
    }

    JsonObject playlist(String id) {
        return row(find("playlists", "gedanid", id), "gedanid", "gedanname", "gedantype", "addtime", "description");
    }

    /** A dotted IPv4 address as a number; -1 for anything else. */
    static long ipValue(String ip) {
        String[] parts = ip.split("\\.");
        long value = 0;
        try {
            for (String part : parts) {
                value = value * 256 + Integer.parseInt(part);
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return parts.length == 4 ? value : -1;
    }

    static JsonObject pair(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("pname", name);
        o.addProperty("pvalue", value);
        return o;
    }

    static JsonObject rel(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    static <T> List<T> page(List<T> all, int start, int size) {
        int from = Math.min(Math.max(start, 0), all.size());
        int to = size > 0 ? Math.min(from + size, all.size()) : all.size();
        return all.subList(from, to);
    }

    // ---- HTTP --------------------------------------------------------------------------------
    static class Request {
        HttpExchange ex;
        String path;
        String[] parts;
        Map<String, String> params = new LinkedHashMap<String, String>();
        byte[] body;
    }

    static void parseParams(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    into.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request();
            r.ex = ex;
            r.path = ex.getRequestURI().getRawPath();
            InputStream in = ex.getRequestBody();
            r.body = in.readAllBytes();
            parseParams(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (r.body.length > 0 && (type == null || !type.contains("json"))) {
                parseParams(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            r.parts = r.path.split("/");
            route(r);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body, Map<String, String> headers)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** A JSON reply of the music API, with the MD5 of its body in the header. */
    static void json(HttpExchange ex, JsonElement reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        Map<String, String> h = new HashMap<String, String>();
        h.put("MD5", md5(body));
        send(ex, 200, "application/json; charset=utf-8", body, h);
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void route(Request r) throws Exception {
        String p = r.path;
        if (p.startsWith("/update/")) {
            update(r);
        } else if (p.startsWith("/music/")) {
            LibraryApi.music(this, r);
        } else if (p.startsWith("/user/")) {
            LibraryApi.user(this, r);
        } else if (p.startsWith("/sina/") || p.startsWith("/qq/") || p.startsWith("/tqq/")) {
            SocialApi.handle(this, r);
        } else if (p.startsWith("/iplookup/")) {
            // the range that holds the address; an address in none has no location
            JsonObject loc = new JsonObject();
            loc.addProperty("ret", -1);
            long ip = ipValue(r.params.getOrDefault("ip", ""));
            for (JsonElement e : catalogue.getAsJsonArray("locations")) {
                JsonObject range = e.getAsJsonObject();
                if (ipValue(s(range, "start")) <= ip && ip <= ipValue(s(range, "end"))) {
                    loc = range.deepCopy();
                    loc.addProperty("ret", "1");
                }
            }
            send(r.ex, 200, "application/json", loc.toString().getBytes(StandardCharsets.UTF_8), null);
        } else if (p.startsWith("/audio/")) {
            received.add("audio " + r.parts[2]);
            file(r, new File(data, "audio/" + r.parts[2]), "audio/mpeg");
        } else if (p.startsWith("/image/")) {
            image(r);
        } else if (p.startsWith("/1002/oauth2/") || p.startsWith("/1001/oauth2/")) {
            sso(r);
        } else if (p.startsWith("/oauth/")) {
            // Every path under /oauth/ gets the same fixed page, with no form and no check of who
            // is signing in, unlike a real sign-in page.
            send(r.ex, 200, "text/html", "<html>signed in</html>".getBytes(StandardCharsets.UTF_8), null);
        } else if (p.equals("/infomap/1001") || p.equals("/1001/audio_c")) {
            JsonObject o = new JsonObject();
            JsonArray rows = new JsonArray();
            rows.add(pair("audio_c", catalogue.get("audio_c").getAsString()));
            o.add("190", rows);
            json(r.ex, o);
        } else if (p.startsWith("/1001/")) {
            MusicApi.handle(this, r);
        } else {
            send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** A file, from a byte offset when a Range is asked for. */
    static void file(Request r, File f, String type) throws IOException {
        if (!f.isFile()) {
            send(r.ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        byte[] all = Files.readAllBytes(f.toPath());
        String range = r.ex.getRequestHeaders().getFirst("Range");
        if (range == null) {
            range = r.ex.getRequestHeaders().getFirst("RANGE");
        }
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-");
            int from = Integer.parseInt(se[0].trim());
            int to = se.length > 1 && se[1].trim().length() > 0 ? Integer.parseInt(se[1].trim()) : all.length - 1;
            to = Math.min(to, all.length - 1);
            byte[] part = java.util.Arrays.copyOfRange(all, Math.min(from, all.length), to + 1);
            Map<String, String> h = new HashMap<String, String>();
            h.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            send(r.ex, 206, type, part, h);
        } else {
            send(r.ex, 200, type, all, null);
        }
    }

    /** Any image URL: a solid picture whose colour comes from the path, with its name on it. */
    void image(Request r) throws IOException {
        String name = r.parts[r.parts.length - 1];
        send(r.ex, 200, "image/png", picture(name, name.hashCode(), null), null);
    }

    static byte[] picture(String text, int seed, Color fill) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random rnd = new Random(seed);
        g.setColor(fill != null ? fill : new Color(60 + rnd.nextInt(150), 60 + rnd.nextInt(150), 60 + rnd.nextInt(150)));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.setFont(new Font("DejaVu Sans", Font.BOLD, 18));
        g.drawString(text.length() > 10 ? text.substring(0, 10) : text, 6, 66);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- the app's sign-in (SSO) -------------------------------------------------------------
    void sso(Request r) throws IOException {
        if (r.path.endsWith("/verify")) {
            String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            String text = String.format("%04d", random.nextInt(10000));
            captchas.put(id, text);
            lastCaptchaText = text;
            Map<String, String> h = new HashMap<String, String>();
            h.put("Image-id", id);
            h.put("Set-Cookie", "Image-id=" + id);
            send(r.ex, 200, "image/png", picture(text, id.hashCode(), new Color(40, 40, 40)), h);
            return;
        }
        JsonObject o = new JsonObject();
        String imageId = r.ex.getRequestHeaders().getFirst("Image-id");
        String expected = imageId == null ? null : captchas.remove(imageId);
        String name = new String(Base64.getMimeDecoder().decode(r.params.getOrDefault("username", "")),
                StandardCharsets.UTF_8).trim();
        String passwd = r.params.getOrDefault("passwd", "");
        String message = null;
        if (expected == null || !expected.equals(r.params.get("verify"))) {
            message = "验证码错误";
        } else if (name.isEmpty() || passwd.isEmpty()) {
            message = "请输入账号和密码";
        } else if (r.path.startsWith("/1002/oauth2/regist")) {
            if (accounts.containsKey(name)) {
                message = "账号已存在";
            } else {
                accounts.put(name, new String[] { passwd, "u" + (10000 + accounts.size()) });
            }
        } else {
            String[] account = accounts.get(name);
            if (account == null || !account[0].equals(passwd)) {
                message = "账号或密码错误";
            }
        }
        if (message != null) {
            JsonArray m = new JsonArray();
            m.add(pair("message", message));
            o.add("message", m);
        } else {
            JsonArray user = new JsonArray();
            user.add(pair("uid", accounts.get(name)[1]));
            String token = md5((name + random.nextLong()).getBytes(StandardCharsets.UTF_8));
            tokens.put(token, System.currentTimeMillis() + 86400 * 1000L);
            user.add(pair("access_token", token));
            user.add(pair("expires_in", "86400"));
            o.add("190", user);
        }
        json(r.ex, o);
    }

    // ---- update ------------------------------------------------------------------------------
    void update(Request r) throws IOException {
        String[] parts = r.path.substring("/update".length()).split("/");
        if (parts.length > 3 && "version".equals(parts[2])) {
            String current = parts[3];
            JsonObject o = new JsonObject();
            JsonArray rows = new JsonArray();
            boolean newer = offeredVersion != null && offeredVersion.compareTo(current) > 0;
            rows.add(pair("update", newer ? "1" : "0"));
            rows.add(pair("version", newer ? offeredVersion : current));
            rows.add(pair("url", "http://api.example/1001/package/" + offeredVersion + ".apk"));
            o.add("190", rows);
            json(r.ex, o);
        } else if (parts.length > 3 && "package".equals(parts[2])) {
            file(r, new File(data, catalogue.getAsJsonObject("version").get("package").getAsString()),
                    "application/vnd.android.package-archive");
        } else {
            send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        }
    }
}
