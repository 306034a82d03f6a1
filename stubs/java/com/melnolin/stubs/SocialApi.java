package com.melnolin.stubs;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Sina Weibo, QQ (QZone) and Tencent Weibo sign-in pages and APIs (part of
 * StubServer): the authorize page signs a user in at once and sends the browser back to the
 * app's redirect URI with a new token; the APIs answer for a token they issued, and keep what is
 * shared in StubServer.received.
 */
class SocialApi {
    /** token -> platform:user */
    static final Map<String, String> tokens = new HashMap<String, String>();

    static void handle(StubServer s, StubServer.Request r) throws Exception {
        String platform = r.parts[1];
        String rest = r.path.substring(platform.length() + 1);
        if (rest.endsWith("/authorize")) {
            authorize(s, r, platform);
            return;
        }
        String token = r.params.get("access_token");
        // A token is accepted for as long as the server runs, whatever expires_in the authorize
        // step gave it; the real services refuse a token once it has expired.
        String user = token == null ? null : tokens.get(token);
        JsonObject o = new JsonObject();
        int code = 200;
        if (user == null || !user.startsWith(platform + ":")) {
            code = 401;
            o.addProperty("ret", 1);
            o.addProperty("error", "invalid access_token");
        } else {
            String uid = user.substring(platform.length() + 1);
            String name = "用户" + uid;
            if (rest.equals("/2/users/show.json") || rest.equals("/user/get_simple_userinfo")) {
                o.addProperty("ret", 0);
                o.addProperty("id", uid);
                o.addProperty("idstr", uid);
                o.addProperty("name", name);
                o.addProperty("screen_name", name);
                o.addProperty("nickname", name);
                o.addProperty("profile_image_url", "http://api.player.example/image/user/" + uid + ".png");
                o.addProperty("avatar_large", "http://api.player.example/image/user/" + uid + ".png");
                o.addProperty("figureurl_qq_1", "http://api.player.example/image/user/" + uid + ".png");
                o.addProperty("figureurl_qq_2", "http://api.player.example/image/user/" + uid + ".png");
            } else if (rest.equals("/api/user/info")) {
                JsonObject data = new JsonObject();
                data.addProperty("openid", uid);
                data.addProperty("nick", name);
                data.addProperty("head", "http://api.player.example/image/user/" + uid + ".png");
                data.addProperty("https_head", "http://api.player.example/image/user/" + uid + ".png");
                o.addProperty("ret", 0);
                o.add("data", data);
            } else if (rest.equals("/oauth2.0/me")) {
                String body = "callback( {\"client_id\":\"YOUR_QQ_APP_ID\",\"openid\":\"" + uid + "\"} );";
                StubServer.send(r.ex, 200, "text/plain", body.getBytes(StandardCharsets.UTF_8), null);
                return;
            } else if (rest.startsWith("/2/statuses/") || rest.equals("/share/add_share") || rest.startsWith("/api/t/add")) {
                // Weibo posts carry one text; a QZone share each of its fields
                String text = r.params.containsKey("status") ? r.params.get("status")
                        : r.params.containsKey("content") ? r.params.get("content")
                        : "title=" + r.params.get("title") + " url=" + r.params.get("url") + " comment="
                                + r.params.get("comment") + " summary=" + r.params.get("summary") + " images="
                                + r.params.get("images");
                s.received.add("share " + platform + " " + text);
                o.addProperty("ret", 0);
                o.addProperty("msg", "ok");
                o.addProperty("id", String.valueOf(s.received.size()));
                o.addProperty("idstr", String.valueOf(s.received.size()));
                o.addProperty("text", text);
                o.addProperty("created_at", String.valueOf(System.currentTimeMillis()));
            } else {
                code = 404;
                o.addProperty("ret", 1);
            }
        }
        StubServer.send(r.ex, code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    /** Signs a user in and redirects to the app with the token in the fragment. */
    static void authorize(StubServer s, StubServer.Request r, String platform) throws Exception {
        String uid = String.valueOf(100000 + s.random.nextInt(900000));
        String token = StubServer.md5((platform + uid + s.random.nextLong()).getBytes(StandardCharsets.UTF_8));
        tokens.put(token, platform + ":" + uid);
        String fragment;
        if ("sina".equals(platform)) {
            fragment = "access_token=" + token + "&expires_in=86400&uid=" + uid;
        } else if ("qq".equals(platform)) {
            fragment = "access_token=" + token + "&expires_in=7776000&state=" + URLEncoder.encode(uid, "UTF-8");
        } else {
            fragment = "access_token=" + token + "&expires_in=86400&openid=" + uid + "&openkey=" + token.substring(0, 8);
        }
        Map<String, String> h = new HashMap<String, String>();
        // The redirect_uri is used as sent, with no client_id or app key checked; the real OAuth
        // pages send the browser only to an address registered for the app.
        h.put("Location", r.params.get("redirect_uri") + "#" + fragment);
        StubServer.send(r.ex, 302, "text/html", new byte[0], h);
    }
}
