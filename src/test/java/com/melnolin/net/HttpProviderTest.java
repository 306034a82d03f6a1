/*
 * Checks DefaultProvider's ranged download against a stub audio file. Sink records the range
 * reported in onRange, the last progress position and every content byte. A full download from
 * offset 10000 must return 0 and deliver exactly the bytes after that offset. A second download,
 * whose sink disconnects the provider inside its first content callback, must return -5 without
 * reporting progress.
 */
package com.melnolin.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.melnolin.AppHost;
import com.melnolin.tool.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transport online play and the cache rest on: a download from an offset, and its stop. */
@RunWith(RobolectricTestRunner.class)
public class HttpProviderTest {

    /**
     * Each int starts at -1 so a callback that never ran is told apart from one that reported 0.
     */
    static class Sink implements ContentListener {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int start = -1;
        int total = -1;
        int done = -1;
        /**
         * When set, the first content chunk disconnects this provider, stopping the download from
         * inside the listener.
         */
        DefaultProvider stopAfterFirstChunk;

        /**
         * Returning true accepts the range so that content follows.
         */
        public boolean onRange(int offset, int extent) {
            start = offset;
            total = extent;
            return true;
        }

        public void onProgress(int value, int position) {
            done = position;
        }

        public boolean onContent(byte[] buffer, int offset, int length) {
            bytes.write(buffer, offset, length);
            if (stopAfterFirstChunk != null) {
                stopAfterFirstChunk.disconnect();
            }
            return true;
        }
    }

    @Test
    public void downloadResumesFromAnOffsetAndStopsWhenDisconnected() throws Exception {
        AppHost.stubs();
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        NetworkManager.getInstance().setSensor(new AndroidNetworkSensor(RuntimeEnvironment.getApplication()));
        byte[] song = Files.readAllBytes(new File("stubs/data/audio/1003.mp3").toPath());

        DefaultProvider provider = new DefaultProvider();
        Sink sink = new Sink();
        provider.setListener(sink);
        // The third argument is -1, and the download runs from offset 10000 to the end of the
        // file.
        assertEquals(0, provider.download("http://api.player.example/audio/1003.mp3", 10000, -1));
        assertEquals(10000, sink.start);
        assertEquals(song.length, sink.total);
        assertEquals(song.length, sink.done);
        // The collected bytes must be exactly the tail of the file from byte 10000.
        assertArrayEquals(Arrays.copyOfRange(song, 10000, song.length), sink.bytes.toByteArray());

        Sink stopped = new Sink();
        stopped.stopAfterFirstChunk = provider;
        provider.setListener(stopped);
        // Disconnecting mid-download makes the call return -5, and no progress position is ever
        // reported.
        assertEquals(-5, provider.download("http://api.player.example/audio/1003.mp3", 0, -1));
        assertEquals(-1, stopped.done);
    }
}
