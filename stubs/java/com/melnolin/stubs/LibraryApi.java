package com.melnolin.stubs;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the library's MelnoLin music and user APIs (part of StubServer).
 */
class LibraryApi {
    static void music(StubServer s, StubServer.Request r) throws Exception {
        StubServer.send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
    }

    static void user(StubServer s, StubServer.Request r) throws Exception {
        StubServer.send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
    }
}
