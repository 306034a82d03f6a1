/*
 * Two Robolectric tests drive the app's download path against stubbed data and check both disk and
 * screen. The first registers a user, downloads the second chart song from its row menu, and
 * compares the saved data file with the stub audio byte for byte. It then checks that the
 * downloads list shows one finished row, that clicking it makes Tool_PLC's current song that
 * title, and that a folder scan lists it among local songs. The second seeds a 20000-byte part
 * file and its conf.dat, runs a PFile directly while recording its callbacks, then walks a queued
 * DownloadManager task through pause, resume and delete.
 */
package com.melnolin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.core.CoreFileUtils;
import com.melnolin.core.PFile;
import com.melnolin.tool.DownloadManager;
import com.melnolin.tool.MediaUrlResolver;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.MelnoLinActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chart song downloads whole, is listed as finished, plays, and shows in the local library. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Reaches the download list through the my-music navigator, the local tab and the download
     * entry of the popup, in that order; callers read R.id.list only after this has run.
     */
    private static void openDownloads(MelnoLinActivity main) {
        AppHost.tap(main.findViewById(R.id.navigator_my));
        AppHost.tap(main.findViewById(R.id.localTab));
        AppHost.pickFromPopup(R.id.txt_local_download);
    }

    @Test
    public void aChartSongDownloadsWholeAndIsListedFinishedAndPlayable() throws Exception {
        MelnoLinActivity main = AppHost.start();
        AppHost.stubs();
        AppHost.register(main, "downloader", "secret1");
        openDownloads(main);
        AppHost.tap(main.findViewById(R.id.navigator_rank));
        ListView chart = (ListView) main.findViewById(R.id.listView);
        // Polls for up to 5000 ms until the chart adapter is set and holds more than one item,
        // because the row read next sits past the first one.
        assertTrue(AppHost.idleUntil(5000, () -> chart.getAdapter() != null && chart.getAdapter().getCount() > 1));
        // Header count plus one is the second data row; the trailing note names the song expected
        // there, which ChartsTest also shows at rank 02.
        int at = chart.getHeaderViewsCount() + 1; // 海浪
        View row = chart.getAdapter().getView(at, null, chart);
        AppHost.tap(row.findViewById(R.id.songlist_menu));
        AppHost.tap(main.findViewById(R.id.btnFreeDownload));

        // The finished download is expected in a directory named "DN_" plus the song id, whereas
        // the part file in the next test lives in a directory named by the bare id.
        File done = new File(PFile.DOWNLOAD_DIR, "DN_1001");
        assertTrue(AppHost.idleUntil(8000, () -> done.isDirectory()));
        byte[] audio = Files.readAllBytes(new File("stubs/data/audio/1001.mp3").toPath());
        // Only files whose name starts with "data." are kept, so the extension is not pinned;
        // data[0] throws if nothing matched.
        File[] data = done.listFiles((d, n) -> n.startsWith("data."));
        assertArrayEquals(audio, Files.readAllBytes(data[0].toPath()));

        // The list is reopened so that it is read after the download has finished.
        openDownloads(main);
        ListView list = (ListView) main.findViewById(R.id.list);
        assertTrue(AppHost.idleUntil(3000, () -> list.getAdapter().getCount() == 1));
        View finished = list.getAdapter().getView(0, null, list);
        assertEquals("海浪", ((TextView) finished.findViewById(R.id.down_file_title_text)).getText().toString());
        list.performItemClick(finished, 0, 0);
        assertTrue(AppHost.idleUntil(5000, () -> {
            DbRecord now = Tool_PLC.getInstance().getCurrentSong();
            return now != null && "海浪".equals(now.getValue("songname"));
        }));

        // A folder scan from the local song view must bring up the downloaded song; the loop skips
        // adapter items that are not DbRecord and stops at the first title match.
        AppHost.tap(main.findViewById(R.id.localTab));
        AppHost.pickFromPopup(R.id.txt_local_song);
        AppHost.tap(main.findViewById(R.id.button_scan_folder_icon));
        ListView songs = (ListView) main.findViewById(R.id.uiListView1);
        assertTrue(AppHost.idleUntil(5000, () -> {
            for (int i = 0; i < songs.getAdapter().getCount(); i++) {
                Object item = songs.getAdapter().getItem(i);
                if (item instanceof DbRecord && "海浪".equals(((DbRecord) item).getValue("songname"))) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void aPartFileResumesFromItsEndAndWaitingSongsPauseResumeAndCancel() throws Exception {
        MelnoLinActivity main = AppHost.start();
        byte[] audio = Files.readAllBytes(new File("stubs/data/audio/1003.mp3").toPath());
        File dir = new File(PFile.DOWNLOAD_DIR, "1003");
        dir.mkdirs();
        // Writes only the first 20000 bytes, so the audio must be longer than that; conf.dat then
        // tells PFile the full length.
        Files.write(new File(dir, "data.aac").toPath(), Arrays.copyOf(audio, 20000));
        HashMap<String, String> conf = new HashMap<String, String>();
        conf.put("total_length", String.valueOf(audio.length));
        CoreFileUtils.writeHashMapToFile(conf, new File(dir, "conf.dat").getPath());
        PFile part = new PFile("1003");
        // percent is integer arithmetic, for example 20000 * 100 / 40000 = 50 for a 40000-byte
        // file, truncated rather than rounded.
        assertEquals(20000 * 100 / audio.length, part.percent);
        part.url = MediaUrlResolver.getPlayUrl("1003");
        // The list is synchronized because the callback can add to it while the test's wait lambda
        // reads it.
        List<String> states = Collections.synchronizedList(new ArrayList<String>());
        part.callback = result -> states.add((String) result.get("RET_STATE") + " " + result.get("RET_PERCENT"));
        part.start();
        assertTrue(AppHost.idleUntil(5000, () -> states.contains("ST_FINISH 100")));
        // The whole file matches only if the download appended from byte 20000 onto the existing
        // bytes.
        assertArrayEquals(audio, Files.readAllBytes(new File(dir, "data.aac").toPath()));
        // Exactly three callbacks in this order: working at the starting percent, a single
        // progress at 100, then finish.
        assertEquals(Arrays.asList("ST_WORKING " + (20000 * 100 / audio.length),
                "ST_PROGRESS 100", "ST_FINISH 100"), states);

        DownloadManager queue = DownloadManager.getInstance();
        // Pausing the queue first keeps the new task at ST_WAIT, so the state checks below see no
        // running download.
        queue.pauseAll();
        DbRecord song = new DbRecord("infosong");
        song.setValue("songid", "1002");
        song.setValue("songname", "蓝色天空");
        assertEquals(0, queue.addDownload(song));
        assertEquals("ST_WAIT", queue.getAll()[0].getValue("state"));
        // its row, handed back after showing another song, shows none of that song's size
        openDownloads(main);
        ListView list = (ListView) main.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        TextView size = (TextView) row.findViewById(R.id.up_file_size_text);
        // Stale size text is put on the row, and the row is then passed back as the convertView to
        // be bound again; the rebound row must clear it.
        size.setText("0.19M/0.28M");
        list.getAdapter().getView(0, row, list);
        assertEquals("", size.getText().toString());
        // Each pauseOrResume call toggles the waiting task between ST_WAIT and ST_PAUSE.
        queue.pauseOrResume("1002");
        assertEquals("ST_PAUSE", queue.getAll()[0].getValue("state"));
        queue.pauseOrResume("1002");
        assertEquals("ST_WAIT", queue.getAll()[0].getValue("state"));
        // Deleting empties the queue and leaves no directory named by the id.
        queue.deleteTask("1002");
        assertEquals(0, queue.getAll().length);
        assertTrue(!new File(PFile.DOWNLOAD_DIR, "1002").exists());
    }
}
