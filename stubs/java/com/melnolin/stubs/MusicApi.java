/*
 * Serves the /1001 paths from a catalogue JSON held by StubServer. reply picks a handler by the
 * third path part, and each handler fills one JSON object keyed by table code with arrays of rows;
 * handle sends that object, or a 404 when reply gives null. Folders are kept per user id in the
 * server's folders map, and each folder request and each command, with its token check, is logged
 * in its received list.
 */
package com.melnolin.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the music API's /1001 endpoints (part of StubServer): lists, details, search,
 * song URLs, commands, device id and IP. Replies are objects of DataMap codes, each an array of
 * rows with the table's columns, as computed from the catalogue.
 */
class MusicApi {

    static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static void handle(StubServer s, StubServer.Request r) throws Exception {
        JsonObject o = reply(s, r);
        if (o == null) {
            StubServer.send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        } else {
            StubServer.json(r.ex, o);
        }
    }

    /** The reply to a /1001 request, or null for an unknown one. */
    static JsonObject reply(StubServer s, StubServer.Request r) throws Exception {
        String[] p = r.parts;
        String type = p.length > 2 ? p[2] : "";
        JsonObject o = new JsonObject();
        if ("finfo".equals(type)) {
            finfo(s, p[3], o);
        } else if ("flist".equals(type)) {
            flist(s, p[3], p[4], p.length > 5 ? num(p[5]) : 0, p.length > 6 ? num(p[6]) : 0, o);
        } else if ("sinfo".equals(type)) {
            sinfo(s, p[3], p[4], o);
        } else if ("search".equals(type)) {
            search(s, p[3], r.params, p.length > 5 ? num(p[5]) : 0, p.length > 6 ? num(p[6]) : 0, o);
        } else if ("url".equals(type)) {
            url(s, p[3], p[4], p[5], r.params, o);
        } else if ("cmd".equals(type)) {
            cmd(s, r, o);
        } else if ("did".equals(type)) {
            o.addProperty("190", "DID" + StubServer.md5((r.ex.getRequestHeaders().getFirst("MAC") + "|"
                    + r.ex.getRequestHeaders().getFirst("UA")).getBytes(StandardCharsets.UTF_8)).substring(0, 12));
        } else if ("ip".equals(type)) {
            JsonArray rows = new JsonArray();
            rows.add(StubServer.pair("ip", r.ex.getRemoteAddress().getAddress().getHostAddress()));
            o.add("190", rows);
        } else {
            return null;
        }
        return o;
    }

    static void finfo(StubServer s, String code, JsonObject o) {
        JsonArray rows = new JsonArray();
        int position = 0;
        if ("106".equals(code)) {
            for (JsonElement e : s.catalogue.getAsJsonArray("charts")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = StubServer.row(c, "rankid", "rankname", "description");
                row.addProperty("position", String.valueOf(++position));
                row.addProperty("songnum", String.valueOf(c.getAsJsonArray("songs").size()));
                rows.add(row);
            }
        } else if ("107".equals(code)) {
            for (JsonElement e : s.catalogue.getAsJsonArray("stations")) {
                JsonObject row = StubServer.row(e.getAsJsonObject(), "radioid", "radioname", "description");
                row.addProperty("position", String.valueOf(++position));
                rows.add(row);
            }
        } else if ("117".equals(code)) {
            for (JsonElement e : s.catalogue.getAsJsonArray("hotwords")) {
                rows.add(StubServer.rel("content", e.getAsString()));
            }
        } else if ("120".equals(code)) {
            for (JsonElement e : s.catalogue.getAsJsonArray("categories")) {
                rows.add(e.getAsJsonObject().deepCopy());
            }
        }
        o.add(code, rows);
    }

    /** Relation rows and their items: recommendations, charts, programs, detail lists. */
    static void flist(StubServer s, String code, String id, int start, int size, JsonObject o) {
        JsonArray items = new JsonArray();
        JsonArray rels = new JsonArray();
        List<String[]> entries = new ArrayList<String[]>();
        String itemKey = "101";
        if (code.startsWith("35")) {
            for (JsonElement e : s.catalogue.getAsJsonObject("recommend").getAsJsonArray(code)) {
                entries.add(new String[] { e.getAsJsonObject().get("id").getAsString(),
                        e.getAsJsonObject().get("reason").getAsString() });
            }
            itemKey = code.equals("351") ? "101" : code.equals("353") ? "103" : code.equals("352") ? "102" : "104";
        } else if ("306".equals(code)) {
            JsonObject chart = s.find("charts", "rankid", id);
            for (JsonElement e : chart == null ? new JsonArray() : chart.getAsJsonArray("songs")) {
                entries.add(new String[] { e.getAsJsonObject().get("id").getAsString(),
                        e.getAsJsonObject().get("change").getAsString() });
            }
        } else if ("307".equals(code) || "304".equals(code)) {
            JsonObject list = "307".equals(code) ? s.find("stations", "radioid", id) : s.find("playlists", "gedanid", id);
            for (JsonElement e : list == null ? new JsonArray() : list.getAsJsonArray("songs")) {
                entries.add(new String[] { e.getAsString(), "" });
            }
        } else if ("302".equals(code) || "303".equals(code)) {
            String key = "302".equals(code) ? "singerid" : "albumid";
            for (JsonElement e : s.catalogue.getAsJsonArray("songs")) {
                if (id.equals(StubServer.s(e.getAsJsonObject(), key))) {
                    entries.add(new String[] { StubServer.s(e.getAsJsonObject(), "songid"), "" });
                }
            }
        } else if ("312".equals(code)) {
            for (JsonElement e : s.catalogue.getAsJsonArray("albums")) {
                if (id.equals(StubServer.s(e.getAsJsonObject(), "singerid"))) {
                    entries.add(new String[] { StubServer.s(e.getAsJsonObject(), "albumid"), "" });
                }
            }
            itemKey = "103";
        }
        int position = start;
        for (String[] entry : StubServer.page(entries, start, size)) {
            // positions count from 0, as the chart rows show them one higher
            String pos = String.valueOf(position++);
            if ("101".equals(itemKey)) {
                items.add(s.song(entry[0]));
            } else if ("103".equals(itemKey)) {
                items.add(s.album(entry[0]));
            } else if ("102".equals(itemKey)) {
                items.add(s.artist(entry[0]));
            } else {
                items.add(s.playlist(entry[0]));
            }
            if ("351".equals(code)) {
                rels.add(StubServer.rel("recommendid", id, "songid", entry[0], "reason", entry[1], "position", pos));
            } else if ("353".equals(code)) {
                rels.add(StubServer.rel("recommendid", id, "albumid", entry[0], "reason", entry[1], "position", pos));
            } else if ("352".equals(code)) {
                rels.add(StubServer.rel("recommendid", id, "singerid", entry[0], "reason", entry[1], "position", pos));
            } else if ("355".equals(code)) {
                rels.add(StubServer.rel("recommendid", id, "gedanid", entry[0], "reason", entry[1], "position", pos));
            } else if ("306".equals(code)) {
                rels.add(StubServer.rel("rankid", id, "songid", entry[0], "position", pos, "change", entry[1]));
            } else if ("307".equals(code)) {
                rels.add(StubServer.rel("radioid", id, "songid", entry[0], "position", pos));
            } else if ("302".equals(code)) {
                rels.add(StubServer.rel("singerid", id, "songid", entry[0], "position", pos));
            } else if ("303".equals(code)) {
                rels.add(StubServer.rel("albumid", id, "songid", entry[0], "position", pos));
            } else if ("304".equals(code)) {
                rels.add(StubServer.rel("gedanid", id, "songid", entry[0], "position", pos));
            } else if ("312".equals(code)) {
                rels.add(StubServer.rel("singerid", id, "albumid", entry[0], "position", pos));
            }
        }
        o.add(itemKey, items);
        o.add(code, rels);
    }

    static void sinfo(StubServer s, String code, String id, JsonObject o) {
        JsonArray rows = new JsonArray();
        if ("102".equals(code) && s.find("artists", "singerid", id) != null) {
            rows.add(s.artist(id));
        } else if ("103".equals(code) && s.find("albums", "albumid", id) != null) {
            rows.add(s.album(id));
        } else if ("111".equals(code)) {
            JsonObject song = s.find("songs", "songid", id);
            if (song != null && song.has("lyric")) {
                rows.add(StubServer.rel("id", id, "content", song.get("lyric").getAsString()));
            }
        }
        // nothing found: the table is left out, as the app expects
        if (rows.size() > 0) {
            o.add(code, rows);
        }
    }

    /** Songs, artists or albums whose names hold the keyword, narrowed by the chosen filters. */
    static void search(StubServer s, String code, Map<String, String> params, int start, int size, JsonObject o) {
        String keyword = params.getOrDefault("keywords", "").trim().toLowerCase();
        List<JsonObject> hits = new ArrayList<JsonObject>();
        if ("101".equals(code)) {
            for (JsonElement e : s.catalogue.getAsJsonArray("songs")) {
                JsonObject song = s.song(StubServer.s(e.getAsJsonObject(), "songid"));
                String text = (StubServer.s(song, "songname") + " " + StubServer.s(song, "singername") + " "
                        + StubServer.s(song, "albumname")).toLowerCase();
                if (text.contains(keyword) && filtered(s, params, StubServer.s(song, "singerid"),
                        StubServer.s(song, "songstyle"))) {
                    hits.add(song);
                }
            }
        } else if ("103".equals(code)) {
            for (JsonElement e : s.catalogue.getAsJsonArray("albums")) {
                JsonObject album = s.album(StubServer.s(e.getAsJsonObject(), "albumid"));
                String text = (StubServer.s(album, "albumname") + " " + StubServer.s(album, "singername")).toLowerCase();
                if (text.contains(keyword) && filtered(s, params, StubServer.s(album, "singerid"),
                        StubServer.s(album, "albumstyle"))) {
                    hits.add(album);
                }
            }
        } else if ("102".equals(code)) {
            for (JsonElement e : s.catalogue.getAsJsonArray("artists")) {
                JsonObject artist = s.artist(StubServer.s(e.getAsJsonObject(), "singerid"));
                if (StubServer.s(artist, "singername").toLowerCase().contains(keyword)
                        && filtered(s, params, StubServer.s(artist, "singerid"), StubServer.s(artist, "style"))) {
                    hits.add(artist);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject hit : StubServer.page(hits, start, size)) {
            rows.add(hit);
        }
        if (rows.size() > 0) {
            o.add(code, rows);
        }
        JsonArray count = new JsonArray();
        count.add(StubServer.pair("count", String.valueOf(hits.size())));
        o.add("count", count);
    }

    static boolean filtered(StubServer s, Map<String, String> params, String singerId, String style) {
        JsonObject artist = s.find("artists", "singerid", singerId);
        String area = artist == null ? "" : StubServer.s(artist, "area");
        return match(params.get("singer"), singerId) && match(params.get("style"), style)
                && match(params.get("location"), area);
    }

    /** No choice, or "00" (the category's 全部), lets every value through. */
    static boolean match(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || "00".equals(wanted) || wanted.equals(value);
    }

    /** The song's audio URL, when the signature is right and the song may be played. */
    static void url(StubServer s, String audioType, String effect, String songId, Map<String, String> params,
            JsonObject o) {
        String cid = StubServer.md5((songId + audioType + effect + params.get("timestamp")
                + s.catalogue.get("audio_c").getAsString()).getBytes(StandardCharsets.UTF_8));
        JsonObject song = s.find("songs", "songid", songId);
        JsonArray rows = new JsonArray();
        if (!cid.equals(params.get("cid")) || song == null || !"1".equals(StubServer.s(song, "status"))) {
            // a refusal: no url among the values, and why
            rows.add(StubServer.pair("message", song == null || cid.equals(params.get("cid")) ? "该歌曲暂不能播放" : "签名错误"));
            o.add("message", rows);
            o.add("190", new JsonArray());
        } else {
            rows.add(StubServer.pair("url", "http://api.player.example/audio/" + songId + ".mp3"));
            o.add("190", rows);
        }
    }

    /** Ratings (119), favourites (121) and the user's folders (108 get/put). */
    static void cmd(StubServer s, StubServer.Request r, JsonObject o) {
        String[] p = r.parts;
        String token = r.ex.getRequestHeaders().getFirst("access_token");
        if ("108".equals(p[3])) {
            String uid = p[4];
            JsonArray version = new JsonArray();
            if ("put".equals(p[6])) {
                JsonObject stored = new JsonObject();
                stored.add("108", JsonParser.parseString(r.params.getOrDefault("folders", "[]")));
                stored.add("308", JsonParser.parseString(r.params.getOrDefault("rels", "[]")));
                stored.add("101", JsonParser.parseString(r.params.getOrDefault("songs", "[]")));
                String v = String.valueOf(System.currentTimeMillis());
                stored.addProperty("version", v);
                s.folders.put(uid, stored.toString());
                version.add(StubServer.pair("version", v));
            } else {
                String stored = s.folders.get(uid);
                if (stored != null) {
                    JsonObject st = JsonParser.parseString(stored).getAsJsonObject();
                    for (String k : new String[] { "108", "308", "101" }) {
                        o.add(k, st.get(k));
                    }
                    version.add(StubServer.pair("version", st.get("version").getAsString()));
                }
            }
            s.received.add("folders " + uid + " " + p[6]);
            o.add("190", version);
            return;
        }
        // only a token this server issued, before it expires
        Long expires = token == null ? null : s.tokens.get(token);
        boolean accepted = expires != null && expires > System.currentTimeMillis();
        s.received.add("cmd " + p[3] + " " + p[4] + " " + p[5] + " token=" + token + (accepted ? "" : " refused"));
        JsonArray rows = new JsonArray();
        rows.add(StubServer.pair("ret", accepted ? "0" : "-1"));
        o.add("190", rows);
    }
}
