package com.melnolin.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.MelnoLinActivity;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Songs play from the library; pause and play; a duck ends at full volume; next; completion
 * starts the next song; the player page turns and opens the song actions by finger.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    static String playing() {
        DbRecord song = Tool_PLC.getInstance().getCurrentSong();
        return song == null ? null : song.getValue("songname");
    }

    static String time(MelnoLinActivity main) {
        return ((TextView) main.findViewById(R.id.playbar_time)).getText().toString();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(null);
    }

    @Test
    public void playAllPausesResumesGoesOnAndFollowsCompletion() {
        // on a device in a half-hour zone, the time shown is the song's own
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        MelnoLinActivity main = AppHost.start();
        AppHost.tap(main.findViewById(R.id.navigator_my));
        ListView songs = (ListView) main.findViewById(R.id.uiListView1);
        assertTrue(AppHost.idleUntil(5000, () -> songs.getAdapter().getCount() > 1));
        AppHost.tap(main.findViewById(R.id.button_play_all_icon));
        assertTrue(AppHost.idleUntil(5000, () -> "安静的夜".equals(playing()) && !"00:00".equals(time(main))));
        assertTrue(time(main).startsWith("00:"));
        assertEquals("安静的夜", ((TextView) main.findViewById(R.id.playbar_songtext)).getText().toString());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(3838);
        assertEquals("安静的夜", shown.tickerText.toString());

        AppHost.tap(main.findViewById(R.id.playbar_startbutton));
        String paused = time(main);
        AppHost.idle(1500);
        assertEquals(paused, time(main));
        AppHost.tap(main.findViewById(R.id.playbar_startbutton));
        AppHost.idle(1500);
        assertNotEquals(paused, time(main));
        // another app's short sound lowers the song, and the focus coming back restores it
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Object service = ReflectionHelpers.getField(focus, "this$0");
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "playerManager"), "currentPlayer");
        MediaPlayer media = ReflectionHelpers.getField(player, "mediaPlayer");
        assertEquals(1f, shadowOf(media).getLeftVolume(), 0f);

        // NEXT plays the next song
        AppHost.tap(AppHost.labelled(main, "NEXT"));
        assertTrue(AppHost.idleUntil(3000, () -> "Blue Road".equals(playing())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppHost.idleUntil(3000, () -> "海边的歌".equals(playing())));

        // the player page, by finger: a tap on the cover shows the song actions and the volume;
        // a swipe turns to either side page, and one on the middle page's edge in view comes back
        AppHost.tap(main.findViewById(R.id.playbar_ablecover));
        View center = main.findViewById(R.id.ui_vcplayer_center_layout);
        AppHost.fling(main, main.findViewById(R.id.vlayer_album_album), 0, 0);
        assertTrue(AppHost.shown(main, R.id.volumeBar) && AppHost.shown(main, R.id.freeBarLayout));
        AppHost.tap(main.findViewById(R.id.btnFreeCancel));
        for (int side : new int[] { R.id.ui_vcplayer_folder_name, R.id.player_page_intro_text }) {
            float dx = side == R.id.ui_vcplayer_folder_name ? 200 : -200;
            AppHost.fling(main, center, dx, 0);
            assertTrue(onScreen(main.findViewById(side)) && !onScreen(main.findViewById(R.id.vlayer_album_album)));
            AppHost.fling(main, center, -dx, 0);
            assertTrue(onScreen(main.findViewById(R.id.vlayer_album_album)) && !onScreen(main.findViewById(side)));
        }
    }

    /** Whether the view's whole width is in sight. */
    static boolean onScreen(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth();
    }
}
