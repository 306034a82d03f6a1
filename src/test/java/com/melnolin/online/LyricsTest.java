/*
 * Drives the running app under Robolectric. It plays the first song of the first meal album's list
 * and waits for the play bar clock to leave 00:00. It then opens the player page and, through a
 * listener on the shared LyricTracker, records each distinct current lyric line and the highest
 * line number reached. Last, it checks the player layout by flings: flung up, the lyric page grows
 * past twice its small height, and a sideways fling reaches the intro page, whose two tabs change
 * its text.
 */
package com.melnolin.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.lyrics.LyricPosition;
import com.melnolin.lyrics.LyricPositionListener;
import com.melnolin.lyrics.LyricTracker;
import com.melnolin.ui.MelnoLinActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player page shows the line for the play time, and the line moves with it. */
@RunWith(RobolectricTestRunner.class)
public class LyricsTest {

    @Test
    public void playerLyricsFollowThePlayTime() {
        MelnoLinActivity main = AppHost.start();
        ListView songs = AppHost.firstMealAlbumSongs(main);
        // Header views come first in the adapter, so the first song sits at the header count; with
        // no headers that is 0.
        int at = songs.getHeaderViewsCount();
        songs.performItemClick(songs.getAdapter().getView(at, null, songs), at, at);
        TextView time = (TextView) main.findViewById(R.id.playbar_time);
        // The clock leaving 00:00 is the sign that playback started; the wait's result is
        // asserted, so a timeout fails here.
        assertTrue(AppHost.idleUntil(5000, () -> !"00:00".equals(time.getText().toString())));

        AppHost.tap(main.findViewById(R.id.playbar_ablecover));
        List<String> lines = new ArrayList<String>();
        // A one-element array lets the anonymous listener change the value, since inner classes
        // may only capture effectively final locals.
        int[] lineNumber = new int[1];
        LyricTracker.getInstance().addListener(new LyricPositionListener() {
            public void onPositionChanged(LyricPosition position) {
                // Keeping the maximum means a later callback for an earlier line cannot lower the
                // recorded progress.
                lineNumber[0] = Math.max(lineNumber[0], position.getCurrentLine().getLineNumber());
                String text = position.getCurrentLine().getText();
                // Only a change of text is appended, so repeated callbacks for the same line add
                // nothing; lines.get(0) and get(1) are then the first two distinct lines.
                if (lines.isEmpty() || !lines.get(lines.size() - 1).equals(text)) {
                    lines.add(text);
                }
            }
        });
        assertTrue(AppHost.idleUntil(15000, () -> lines.contains("风把思念吹向远方")));
        assertEquals("海浪轻轻拍打着沙滩", lines.get(0));
        assertEquals("风把思念吹向远方", lines.get(1));
        // the last line (from 8 s of 12) is reached too
        assertTrue(AppHost.idleUntil(15000, () -> lineNumber[0] == 2));

        // the player opens on the cover and the lyrics; a fling up shows the lyrics full screen
        View cover = main.findViewById(R.id.vlayer_album_album);
        View lyricPage = main.findViewById(R.id.playerlyricpage);
        Rect shown = new Rect();
        // Both views must be visible at once; the Rect is reused because only the boolean results
        // matter here.
        assertTrue(cover.getGlobalVisibleRect(shown) && lyricPage.getGlobalVisibleRect(shown));
        // Height before the fling, the baseline for the more-than-double check that follows.
        int mini = lyricPage.getHeight();
        AppHost.fling(main, main.findViewById(R.id.ui_vcplayer_center_layout), 0, -150);
        int[] top = new int[2];
        // top[1] is the page's screen y; it must not be negative, so the enlarged page starts
        // inside the screen.
        lyricPage.getLocationOnScreen(top);
        assertTrue(top[1] >= 0 && lyricPage.getGlobalVisibleRect(shown) && shown.height() > 2 * mini);

        // back down, then the intro page: each tab shows the text it names
        AppHost.fling(main, main.findViewById(R.id.ui_vcplayer_center_layout), 0, 150);
        AppHost.fling(main, main.findViewById(R.id.ui_vcplayer_center_layout), -200, 0);
        AppHost.tap(AppHost.labelled(main, "歌手介绍"));
        TextView intro = (TextView) main.findViewById(R.id.player_page_intro_text);
        assertEquals("林海，来自海边小城的歌手，擅长抒情流行。", intro.getText().toString());
        AppHost.tap(AppHost.labelled(main, "专辑介绍"));
        assertEquals("《海洋之心》收录了关于大海的四首歌。", intro.getText().toString());
    }
}
