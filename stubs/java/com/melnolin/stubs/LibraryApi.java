package com.melnolin.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the library's MelnoLin music and user APIs (part of StubServer).
 */
class LibraryApi {
    /**
     * The music API's data with the library's status row ("ret" retcode API0000); a search or
     * an item asked for with no rows gives an empty table.
     */
    static void music(StubServer s, StubServer.Request r) throws Exception {
        r.path = r.path.substring("/music".length());
        r.parts = r.path.split("/");
        JsonObject o = MusicApi.reply(s, r);
        if (o == null) {
            StubServer.send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        // the library's handlers read the table asked for, so one with no rows is sent empty
        String[] p = r.parts;
        if (p.length > 3 && ("search".equals(p[2]) || "sinfo".equals(p[2])) && !o.has(p[3])) {
            o.add(p[3], new JsonArray());
        }
        JsonArray ret = new JsonArray();
        ret.add(StubServer.pair("retcode", "API0000"));
        o.add("ret", ret);
        StubServer.json(r.ex, o);
    }

    /**
     * The library's user API (/1003/oauth2/...): verify (captcha image with Image-id, also as a
     * cookie), regist, access_token (password sign-in) and bind (sign-in with a platform's token);
     * the same accounts as the app's sign-in, and its code check where a call carries a code.
     * Replies {"ret":{"retcode"},"data":{user}}, expires_in as the epoch second it ends.
     */
    static void user(StubServer s, StubServer.Request r) throws Exception {
        String action = r.parts[r.parts.length - 1];
        if ("verify".equals(action)) {
            r.path = "/1001/oauth2/verify";
            s.sso(r);
            return;
        }
        String name = r.params.getOrDefault("username", "");
        String passwd = r.params.getOrDefault("passwd", r.params.getOrDefault("password", ""));
        // a call that carries the verify image's cookie or a code must give the code of that image
        String cookie = r.ex.getRequestHeaders().getFirst("Cookie");
        String verify = r.params.get("verify");
        boolean verified = cookie == null && verify == null || cookie != null && cookie.startsWith("Image-id=")
                && verify != null && verify.equals(s.captchas.remove(cookie.substring("Image-id=".length())));
        String uid = null;
        if (verified && "regist".equals(action) && !name.isEmpty() && !passwd.isEmpty() && !s.accounts.containsKey(name)) {
            s.accounts.put(name, new String[] { passwd, "u" + (10000 + s.accounts.size()) });
            uid = s.accounts.get(name)[1];
        } else if (verified && "access_token".equals(action) && s.accounts.containsKey(name)
                && s.accounts.get(name)[0].equals(passwd)) {
            uid = s.accounts.get(name)[1];
        } else if ("bind".equals(action) && r.params.get("access_token") != null
                && SocialApi.tokens.containsKey(r.params.get("access_token"))) {
            uid = "b" + SocialApi.tokens.get(r.params.get("access_token")).replace(':', '_');
        }
        JsonObject o = new JsonObject();
        JsonObject ret = new JsonObject();
        ret.addProperty("retcode", uid != null ? "API0000" : "API1001");
        o.add("ret", ret);
        if (uid != null) {
            JsonObject data = new JsonObject();
            data.addProperty("uid", uid);
            data.addProperty("access_token", StubServer.md5((uid + s.random.nextLong()).getBytes(StandardCharsets.UTF_8)));
            data.addProperty("refresh_token", StubServer.md5((uid + s.random.nextLong()).getBytes(StandardCharsets.UTF_8)));
            data.addProperty("expires_in", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
            data.addProperty("profile_path", "http://api.player.example/image/user/" + uid + ".png");
            data.addProperty("status_code", "0");
            data.addProperty("status_value", "ok");
            o.add("data", data);
        }
        StubServer.send(r.ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8), null);
    }
}
