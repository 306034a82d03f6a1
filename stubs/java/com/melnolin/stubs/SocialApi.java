package com.melnolin.stubs;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Sina Weibo, QQ (QZone) and Tencent Weibo sign-in pages and APIs (part of
 * StubServer).
 */
class SocialApi {
    static void handle(StubServer s, StubServer.Request r) throws Exception {
        StubServer.send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
    }
}
