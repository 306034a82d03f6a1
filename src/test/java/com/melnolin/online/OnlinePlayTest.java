/*
 * Plays an online song from the first meal album and checks its audio against the stub server's
 * request log. The audio must be fetched once, written byte for byte to the external cache, and
 * replayed from that cache when the one-song list wraps. The test then breaks the song URL by
 * swapping the configured signing key; after restoring the key, it takes the network away. Each
 * case must show the unstable-network toast. The main field lets the time helper and the lambdas
 * share the activity.
 */
package com.melnolin.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.stubs.StubServer;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.MelnoLinActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An online song plays while it is cached, plays again from the cache; a refused song. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {
    MelnoLinActivity main;

    /**
     * Reads the play bar clock; 00:00 means stopped or not yet started.
     */
    String time() {
        return ((TextView) main.findViewById(R.id.playbar_time)).getText().toString();
    }

    /**
     * Counts log entries equal to "audio " plus the file name, so a count of 1 after a replay
     * means the second play did not reach the server.
     */
    static long fetches(StubServer stubs, String file) {
        return stubs.received.stream().filter(r -> r.equals("audio " + file)).count();
    }

    @Test
    public void onlineSongPlaysIsCachedAndARefusedSongShowsTheError() throws Exception {
        main = AppHost.start();
        StubServer stubs = AppHost.stubs();
        ListView songs = AppHost.firstMealAlbumSongs(main);
        int at = songs.getHeaderViewsCount();
        songs.performItemClick(songs.getAdapter().getView(at, null, songs), at, at);
        assertTrue(AppHost.idleUntil(5000, () -> !"00:00".equals(time())));
        DbRecord song = Tool_PLC.getInstance().getCurrentSong();
        assertEquals("海浪", song.getValue("songname"));
        File cached = new File(Environment.getExternalStorageDirectory(), "OMPlayer/music/cache/1001.mp3");
        // Waiting until the lengths match lets the download finish before the byte comparison,
        // which could otherwise see a partial file.
        assertTrue(AppHost.idleUntil(5000, () -> cached.length() == new File("stubs/data/audio/1001.mp3").length()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/audio/1001.mp3").toPath()),
                Files.readAllBytes(cached.toPath()));
        assertEquals(1, fetches(stubs, "1001.mp3"));

        // at its end the one-song list plays it again, from the cache
        assertTrue(AppHost.idleUntil(20000, () -> "00:00".equals(time())));
        // The previous wait saw the clock return to 00:00 at the song's end; this one sees it run
        // again, and a fetch count still at 1 shows the replay came from the cache.
        assertTrue(AppHost.idleUntil(5000, () -> !"00:00".equals(time())));
        assertEquals(1, fetches(stubs, "1001.mp3"));

        // a song URL the server refuses (wrong signing key) shows the error
        String key = ConfigManager.getInstance().getValue("audio_c");
        // The old key is held in key so it can be restored before the offline case.
        ConfigManager.getInstance().setValue("audio_c", "wrong-key");
        // Moves on to the next data row, the second song.
        at++;
        songs.performItemClick(songs.getAdapter().getView(at, null, songs), at, at);
        AppHost.idle(1500);
        assertEquals("网络状态不稳定,暂时无法播放", ShadowToast.getTextOfLatestToast());

        // so does a song whose audio can't be fetched: the device has gone offline
        ConfigManager.getInstance().setValue("audio_c", key);
        // A null active network makes the connectivity service report no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Counting toasts first lets the wait detect a new toast even if its text equals the last
        // one; startsWith then allows text after the message.
        int toasts = ShadowToast.shownToastCount();
        at++;
        songs.performItemClick(songs.getAdapter().getView(at, null, songs), at, at);
        assertTrue(AppHost.idleUntil(3000, () -> ShadowToast.shownToastCount() > toasts));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络状态不稳定,暂时无法播放"));
    }
}
