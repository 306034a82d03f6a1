/*
 * Drives the local library screen over the device songs the test setup provides. It checks that
 * song titles come in pinyin order with a letter index of start positions. It checks artist rows
 * with their song counts, and that clicking one artist lists only that artist's songs. It then
 * copies a new file into the local songs folder and rescans: once the progress dialog closes, the
 * new title must appear in order.
 */
package com.melnolin.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.ui.MelnoLinActivity;
import com.melnolin.ui.local.LocalMusicCenter;
import com.melnolin.ui.model.IndexEntry;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device's songs in pinyin order with their letters; artists with counts; a scan. */
@RunWith(RobolectricTestRunner.class)
public class LocalLibraryTest {

    /**
     * Joins the songname of each DbRecord item with a trailing '|' and skips any other adapter
     * items.
     */
    private static String titles(ListAdapter adapter) {
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DbRecord) {
                order.append(((DbRecord) item).getValue("songname")).append('|');
            }
        }
        return order.toString();
    }

    @Test
    public void songsInPinyinOrderWithLettersArtistsWithCountsAndAScanAddsASong() throws Exception {
        MelnoLinActivity main = AppHost.start();
        AppHost.tap(main.findViewById(R.id.navigator_my));
        ListView songs = (ListView) main.findViewById(R.id.uiListView1);
        assertTrue(AppHost.idleUntil(5000, () -> songs.getAdapter().getCount() > 1));
        // Chinese titles sort by their pinyin, so 安静的夜 (a) comes before Blue Road and 海边的歌 (h)
        // falls between B and Z.
        assertEquals("安静的夜|Blue Road|海边的歌|Zebra Crossing|", titles(songs.getAdapter()));
        assertEquals(4, songs.getChildCount());
        StringBuilder letters = new StringBuilder();
        for (IndexEntry entry : LocalMusicCenter.getSongIndex()) {
            letters.append(entry.text).append(entry.position);
        }
        // Each index entry is its letter followed by the position of the first song under it, for
        // example H2 for the third song.
        assertEquals("A0B1H2Z3", letters.toString());

        AppHost.tap(main.findViewById(R.id.localTab));
        AppHost.pickFromPopup(R.id.txt_local_singer);
        ListView artists = (ListView) main.findViewById(R.id.uiMyMusicListView2);
        assertTrue(artists.isShown());
        assertEquals(3, artists.getAdapter().getCount());
        View aurora = null;
        for (int i = 0; i < artists.getAdapter().getCount(); i++) {
            View row = artists.getAdapter().getView(i, null, artists);
            String name = ((TextView) row.findViewById(R.id.localmusic_list_title)).getText().toString();
            String count = ((TextView) row.findViewById(R.id.localmusic_list_countsong)).getText().toString();
            // The artist name is the assertion message; Aurora Lane must show two songs and every
            // other artist one.
            assertEquals(name, name.equals("Aurora Lane") ? "共 2 首歌" : "共 1 首歌", count);
            if (name.equals("Aurora Lane")) {
                artists.performItemClick(row, i, i);
                AppHost.idle(400);
            }
        }
        ListView artistSongs = (ListView) main.findViewById(R.id.songslist);
        assertTrue(artistSongs.isShown());
        assertEquals("Blue Road|Zebra Crossing|", titles(artistSongs.getAdapter()));

        // Leaving for another tab and coming back returns to the local song list before the scan.
        AppHost.tap(main.findViewById(R.id.navigator_recommend));
        AppHost.tap(main.findViewById(R.id.navigator_my));
        AppHost.tap(main.findViewById(R.id.localTab));
        AppHost.pickFromPopup(R.id.txt_local_song);
        // Files.copy throws if the target already exists, so the file name must be new to the
        // folder.
        Files.copy(new File("stubs/data/audio/1004.mp3").toPath(),
                new File(AppHost.localSongs(), "City Lights.mp3").toPath());
        AppHost.tap(main.findViewById(R.id.button_scan_folder_icon));
        ProgressDialog scanning = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.idleUntil(5000, () -> !scanning.isShowing()));
        // The new title sorts by its first letter C, landing between Blue Road and 海边的歌.
        assertEquals("安静的夜|Blue Road|City Lights|海边的歌|Zebra Crossing|", titles(songs.getAdapter()));
    }
}
