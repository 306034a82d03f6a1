/*
 * Checks that songs can be sent to a renderer running inside the test and brought back to this
 * device. The test starts the app, plays the rank chart, then starts a Renderer on a free port and
 * opens the device picker from a song's menu. After picking the renderer it checks that the next
 * song, a pause and a seek reach it, and that a cached chart song goes there too. It then picks
 * this device again and confirms the renderer is left alone. openPicker and pick share the
 * activity field.
 */
package com.melnolin.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.stubs.Renderer;
import com.melnolin.tool.PlaybackController;
import com.melnolin.stubs.StubServer;
import com.melnolin.ui.DeviceListDialog;
import com.melnolin.ui.MelnoLinActivity;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Songs played on the stand-in renderer picked in the device list, and back on this device. */
@RunWith(RobolectricTestRunner.class)
public class DlnaTest {
    /**
     * Set by the test before openPicker runs.
     */
    MelnoLinActivity main;

    ListView openPicker() {
        ListView chart = (ListView) main.findViewById(R.id.listView);
        // The row just after the headers is the first song; its menu holds the btnFreeDevice
        // entry.
        AppHost.tap(chart.getAdapter().getView(chart.getHeaderViewsCount(), null, chart).findViewById(R.id.songlist_menu));
        AppHost.tap(main.findViewById(R.id.btnFreeDevice));
        DeviceListDialog picker = (DeviceListDialog) ShadowDialog.getLatestDialog();
        ListView devices = (ListView) picker.findViewById(R.id.deviceListView);
        // Waits up to 15 s for exactly two rows: the renderer first, then this device.
        assertTrue(AppHost.idleUntil(15000, () -> devices.getAdapter() != null && devices.getAdapter().getCount() == 2));
        return devices;
    }

    static void pick(ListView devices, int row) {
        // The row is passed as both position and id.
        devices.performItemClick(devices.getAdapter().getView(row, null, devices), row, row);
    }

    @Test
    public void aSongPlaysOnThePickedRendererAndPauseReachesIt() throws Exception {
        main = AppHost.start();
        StubServer stubs = AppHost.stubs();
        AppHost.tap(main.findViewById(R.id.navigator_rank));
        ListView chart = (ListView) main.findViewById(R.id.listView);
        // Waits for the chart to load before play is pressed.
        assertTrue(AppHost.idleUntil(5000, () -> chart.getAdapter() != null && chart.getAdapter().getCount() > 2));
        AppHost.tap(main.findViewById(R.id.btn_play));
        AppHost.idle(1000);
        // the control point is running when the renderer is switched on, and hears it announce itself
        DlnaController.getInstance();
        Renderer renderer = new Renderer();
        renderer.hostMap = stubs.hostMap();
        int port;
        // Port 0 lets the system pick a free port; the socket is closed before the renderer binds
        // to that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // start reports whether the renderer came up.
        assertTrue(renderer.start(port));
        try {
            ListView devices = openPicker();
            assertEquals("Living Room Speaker", ((TextView) devices.getAdapter().getView(0, null, devices)).getText().toString());
            assertEquals("本机", devices.getAdapter().getItem(1));
            pick(devices, 0);
            // the next song goes to it
            AppHost.tap(main.findViewById(R.id.playbar_backbutton));
            assertTrue(AppHost.idleUntil(10000, () -> "PLAYING".equals(renderer.state())));
            assertTrue(renderer.uri.endsWith(".mp3"));
            TextView time = (TextView) main.findViewById(R.id.playbar_time);
            // The play bar's time leaves 00:00 only once positions are coming back.
            assertTrue(AppHost.idleUntil(10000, () -> !"00:00".equals(time.getText().toString())));
            AppHost.tap(main.findViewById(R.id.playbar_startbutton));
            assertTrue(AppHost.idleUntil(5000, () -> "PAUSED_PLAYBACK".equals(renderer.state())));
            // Positions are in milliseconds; the pause leaves at least one second played.
            long at = renderer.position();
            assertTrue(at >= 1000);
            PlaybackController.getInstance().seekTo((int) at + 2000);
            // Compared in whole seconds: at 3400 ms the seek goes to 5400 ms, and 5400/1000 must
            // equal 3400/1000 + 2, which is 5.
            assertTrue(AppHost.idleUntil(5000, () -> renderer.position() / 1000 == at / 1000 + 2));

            // the chart's first song, played and cached on this device at the start, goes to it too
            assertTrue(new File(Environment.getExternalStorageDirectory(), "OMPlayer/music/cache/1003.mp3").isFile());
            // The header count is the index of the chart's first song.
            int top = chart.getHeaderViewsCount();
            chart.performItemClick(chart.getAdapter().getView(top, null, chart), top, top);
            assertTrue(AppHost.idleUntil(10000, () -> renderer.uri.endsWith("/1003.mp3") && "PLAYING".equals(renderer.state())));

            // this device again: the next song is not sent to the renderer
            String sent = renderer.uri;
            // Row 1 is this device; picking it clears currentDevice.
            pick(openPicker(), 1);
            assertNull(DlnaController.currentDevice);
            AppHost.idle(2000);
            // After two seconds the renderer still holds the last song sent to it.
            assertEquals(sent, renderer.uri);
        } finally {
            // Runs even when an assertion fails, so the renderer is always stopped.
            renderer.stop();
        }
        // renderers report positions with or without a fraction
        DlnaController dlna = DlnaController.getInstance();
        // 1 h, 2 min, 3 s: 3600 + 120 + 3 = 3723.
        assertEquals(3723, dlna.parseTimeToSeconds("01:02:03"));
        // The .500 fraction is dropped, leaving 60 + 5 = 65.
        assertEquals(65, dlna.parseTimeToSeconds("0:01:05.500"));
    }
}
