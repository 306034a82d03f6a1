/*
 * The first test drives the radio tab. It picks the first of two stations and checks that the
 * shared Tool_PLCRadio plays a program from that station's list. It then toggles PLAY through
 * RadioPlaybackController, uses LIST and NEXT, reads the detail texts, picks the second station in
 * the gallery, and ends on a program with no lyrics. The second test feeds RadioListDM replies
 * built by reply and row straight into onDataReady and records the message codes it dispatches,
 * checking that the task id decides both the code and which field takes the rows.
 */
package com.melnolin.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.download.RadioListDM;
import com.melnolin.lyrics.LyricManager;
import com.melnolin.tool.RadioPlaybackController;
import com.melnolin.tool.Tool_PLCRadio;
import com.melnolin.ui.MelnoLinActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A station from the radio tab plays its programs in list order. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    @Test
    public void aStationPlaysItsFirstProgramAndNextPlaysTheSecond() {
        MelnoLinActivity main = AppHost.start();
        AppHost.stubs();
        AppHost.tap(main.findViewById(R.id.navigator_radio));
        GridView stations = (GridView) main.findViewById(R.id.radio_list_view);
        assertTrue(AppHost.idleUntil(5000, () -> stations.getAdapter() != null && stations.getAdapter().getCount() == 2));
        stations.performItemClick(stations.getAdapter().getView(0, null, stations), 0, 0);
        Tool_PLCRadio radio = Tool_PLCRadio.getInstance();
        assertTrue(AppHost.idleUntil(8000, () -> radio.getCurrentRadio() != null));
        TextView name = (TextView) main.findViewById(R.id.tv_radio_song_info_1);
        // The first station's programs; only membership is checked, not order.
        List<String> station = Arrays.asList("海浪", "蓝色天空", "星空");
        DbRecord first = radio.getCurrentRadio();
        assertTrue(station.contains(first.getValue("songname")));
        // The info text follows the current program once it has loaded.
        assertTrue(AppHost.idleUntil(8000, () -> first.getValue("songname").equals(name.getText().toString())));
        // PLAY plays the program, pauses it and plays it on
        RadioPlaybackController player = RadioPlaybackController.getInstance();
        AppHost.tap(AppHost.labelled(main, "PLAY"));
        assertTrue(AppHost.idleUntil(3000, () -> player.isPlaying()));
        // PLAY toggles; the pause takes effect at once, so no wait comes before the check.
        AppHost.tap(AppHost.labelled(main, "PLAY"));
        assertFalse(player.isPlaying());
        AppHost.tap(AppHost.labelled(main, "PLAY"));
        assertTrue(AppHost.idleUntil(3000, () -> player.isPlaying()));

        // the lyrics show, and LIST opens the stations
        assertTrue(main.findViewById(R.id.vc_play_lyric).isShown());
        AppHost.tap(AppHost.labelled(main, "LIST"));
        GridView list = (GridView) main.findViewById(R.id.gv_radio_station_list);
        // getChildCount counts the item views laid out, so both stations are on screen.
        assertTrue(list.isShown() && list.getChildCount() == 2);
        AppHost.tap(AppHost.labelled(main, "LIST"));
        AppHost.tap(AppHost.labelled(main, "NEXT"));
        // Compared by identity: NEXT must set a different record object.
        assertTrue(AppHost.idleUntil(8000, () -> radio.getCurrentRadio() != first));
        DbRecord second = radio.getCurrentRadio();
        // The name must differ too, so NEXT did not reload the same program.
        assertNotEquals(first.getValue("songname"), second.getValue("songname"));
        assertTrue(station.contains(second.getValue("songname")));
        assertTrue(AppHost.idleUntil(8000, () -> second.getValue("songname").equals(name.getText().toString())));

        // the detail page shows the playing song's artist and album texts
        AppHost.tap(main.findViewById(R.id.btnRadioDetail));
        TextView artist = (TextView) main.findViewById(R.id.text_version_description);
        TextView album = (TextView) main.findViewById(R.id.text_directory_description);
        assertTrue(AppHost.idleUntil(5000, () -> album.getText().length() > 0 && artist.getText().length() > 0));
        assertEquals("林海，来自海边小城的歌手，擅长抒情流行。", artist.getText().toString());
        assertEquals("《海洋之心》收录了关于大海的四首歌。", album.getText().toString());
        // Back closes the detail page; the short idle lets the gallery show again.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idle(200);

        // picking the next station in the gallery starts its programs from the first page
        Gallery gallery = (Gallery) main.findViewById(R.id.g_radio_station);
        // Position 1 is the second station.
        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        assertTrue(AppHost.idleUntil(8000, () -> Arrays.asList("Night Drive", "City Lights")
                .contains(radio.getCurrentRadio().getValue("songname"))));

        // City Lights has no lyrics: none show, not the lines of the program before
        if (!"City Lights".equals(radio.getCurrentRadio().getValue("songname"))) {
            // With two programs on this station, one NEXT moves from Night Drive to City Lights.
            AppHost.tap(AppHost.labelled(main, "NEXT"));
        }
        // isLoaded being false after a program with lyrics shows the earlier lines were cleared.
        assertTrue(AppHost.idleUntil(8000, () -> "City Lights".equals(name.getText().toString())
                && !LyricManager.getInstance().isLoaded()));
    }

    /**
     * Builds a reply in the shape onDataReady takes: a taskid and a data map holding the rows
     * under key; a null key leaves data empty, the no-rows case.
     */
    static HashMap<String, Object> reply(int task, String key, DbRecord... rows) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (key != null) {
            data.put(key, rows);
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("taskid", task);
        map.put("data", data);
        return map;
    }

    /**
     * A one-column record in the named table.
     */
    static DbRecord row(String table, String column, String value) {
        DbRecord r = new DbRecord(table);
        r.setValue(column, value);
        return r;
    }

    @Test
    public void repliesAreToldApartByTask() {
        List<Integer> sent = new ArrayList<Integer>();
        // Overriding dispatchMessage records each message's what code instead of handling it.
        RadioListDM dm = new RadioListDM() {
            @Override
            protected void dispatchMessage(Message msg) {
                sent.add(msg.what);
            }
        };
        // Task 2 with two songs under 101 is dispatched as code 1 and fills programs.
        dm.onDataReady(reply(2, "101", row("infosong", "songname", "a"), row("infosong", "songname", "b")));
        // Task -2 with a lyric row under 111 is dispatched as code -2 and sets lyric.
        dm.onDataReady(reply(-2, "111", row("infolyric", "content", "[00:01]la")));
        // Task -2 with no rows is dispatched as -23.
        dm.onDataReady(reply(-2, null));
        // Task -1 with a station under 107 is dispatched as code -1, fills radios and sets
        // radiosLoaded.
        dm.onDataReady(reply(-1, "107", row("infosong", "songname", "station")));
        // Task 3 dispatches nothing, since only four codes are expected.
        dm.onDataReady(reply(3, null));
        // A short idle lets any posted work run before the fields are checked.
        AppHost.idle(10);
        assertEquals(Arrays.asList(1, -2, -23, -1), sent);
        assertEquals(2, dm.programs.size());
        assertEquals("[00:01]la", dm.lyric.text);
        assertEquals(1, dm.radios.size());
        assertTrue(dm.radiosLoaded);
    }
}
