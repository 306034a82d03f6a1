/*
 * Opens the rank page and reads the first chart's rows in order. It waits until the gallery holds
 * two charts and the song list is filled. Each row after the header views is built with getView
 * and reduced to its rank, title and hot number, and the joined text must match the expected
 * order.
 */
package com.melnolin.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.ui.MelnoLinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chart gallery, and a chart's songs in rank order. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * Reads the text of one child view of a built row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aChartListsItsSongsInRankOrder() {
        MelnoLinActivity main = AppHost.start();
        AppHost.tap(main.findViewById(R.id.navigator_rank));
        Gallery charts = (Gallery) main.findViewById(R.id.scroll_bar_gallery);
        assertTrue(AppHost.idleUntil(5000, () -> charts.getAdapter() != null && charts.getAdapter().getCount() == 2));
        ListView songs = (ListView) main.findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(5000, () -> songs.getAdapter() != null && songs.getAdapter().getCount() > 1));
        ListAdapter adapter = songs.getAdapter();
        StringBuilder order = new StringBuilder();
        // Starting at the header count skips header views, so only song rows are joined.
        for (int i = songs.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, songs);
            order.append(text(row, R.id.tv_ranklist_posion)).append(' ').append(text(row, R.id.tv_ranklsit_songname))
                    .append(' ').append(text(row, R.id.rechot_song_num)).append('|');
        }
        // Ranks are zero-padded to two digits; the third field is each song's hot number.
        assertEquals("01 Night Drive 1|02 海浪 1|03 晨光 0|04 星空 1|", order.toString());
    }
}
