package com.melnolin.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** J10: the player page shows the line for the play time, and the line moves with it. */
@RunWith(RobolectricTestRunner.class)
public class LyricsTest {

    @Test
    public void playerLyricsFollowThePlayTime() {
        MelnoLinActivity main = AppHost.start();
        ListView songs = AppHost.firstMealAlbumSongs(main);
        int at = songs.getHeaderViewsCount();
        songs.performItemClick(songs.getAdapter().getView(at, null, songs), at, at);
        TextView time = (TextView) main.findViewById(R.id.playbar_time);
        assertTrue(AppHost.idleUntil(5000, () -> !"00:00".equals(time.getText().toString())));

        AppHost.tap(main.findViewById(R.id.playbar_ablecover));
        List<String> lines = new ArrayList<String>();
        LyricTracker.getInstance().addListener(new LyricPositionListener() {
            public void onPositionChanged(LyricPosition position) {
                String text = position.getCurrentLine().getText();
                if (lines.isEmpty() || !lines.get(lines.size() - 1).equals(text)) {
                    lines.add(text);
                }
            }
        });
        assertTrue(AppHost.idleUntil(15000, () -> lines.contains("风把思念吹向远方")));
        assertEquals("海浪轻轻拍打着沙滩", lines.get(0));
        assertEquals("风把思念吹向远方", lines.get(1));
    }
}
