/*
 * Walks the four recommendation areas and checks row counts and detail texts against the stub
 * catalogue: songs, albums with their songs, singers with their songs and albums, and song lists.
 * For each area the test taps the area, waits for its list, opens a row and checks the detail
 * page, then presses back twice before the next area. Every helper reads views through the
 * activity held in main.
 */
package com.melnolin.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.MelnoLinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each area lists the catalogue's items, and their detail pages show their songs. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    MelnoLinActivity main;

    /**
     * Waits until the list is shown with at least one row beyond its headers; the wait's result is
     * not asserted, so an empty list fails at the row count instead.
     */
    private ListView list(int id) {
        ListView list = (ListView) main.findViewById(id);
        AppHost.idleUntil(5000, () -> list.isShown() && list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    private void open(ListView list, int position) {
        // position counts data rows, so the header count is added to reach the adapter index.
        int at = list.getHeaderViewsCount() + position;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        // A fixed pause lets the detail page open before its texts are read.
        AppHost.idle(600);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void back() {
        // Back is sent straight to the activity's key handler.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idle(400);
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Counts data rows only, because the adapter count includes headers and footers: 7 entries
        // with one header and one footer give 5 rows.
        return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void areasListTheCatalogueAndDetailsShowTheirSongs() {
        main = AppHost.start();
        AppHost.tap(main.findViewById(R.id.area_physical));
        ListView songs = list(R.id.list_view);
        assertEquals(5, rows(songs));
        open(songs, 0);
        assertEquals("海浪", text(R.id.textview_songdetail_name));
        assertEquals("林海", text(R.id.textview_songdetail_singer));
        back();
        back();
        AppHost.tap(main.findViewById(R.id.area_meal));
        ListView albums = list(R.id.list_view);
        assertEquals(3, rows(albums));
        // Builds the first album row's view from the adapter to read its title and subtitle.
        View albumRow = albums.getAdapter().getView(0, null, albums);
        assertEquals("新碟推荐", ((TextView) albumRow.findViewById(R.id.rec_item_title)).getText().toString());
        assertEquals("海洋之心", ((TextView) albumRow.findViewById(R.id.rec_item_subtitle)).getText().toString());
        open(albums, 2);
        assertEquals("晨光", text(R.id.vc_album_detailtop_text_title));
        ListView albumSongs = list(R.id.listView);
        assertEquals(2, rows(albumSongs));
        // a song without the copyright shows the notice and does not play
        open(albumSongs, 1);
        assertEquals("暂无版权", ShadowToast.getTextOfLatestToast());
        // A null current song shows that nothing has started playing at any point in the test so
        // far.
        assertNull(Tool_PLC.getInstance().getCurrentSong());
        back();
        back();
        AppHost.tap(main.findViewById(R.id.area_mood));
        ListView singers = list(R.id.list_view);
        assertEquals(3, rows(singers));
        open(singers, 0);
        assertEquals("林海", text(R.id.vc_artist_detailtop_text_name));
        // The artist's songs use the same listView id as the album page's songs.
        assertEquals(3, rows(list(R.id.listView)));
        // The artist page's album tab fills a grid with the artist's albums.
        AppHost.tap(main.findViewById(R.id.vc_artist_detailtop_layout_almbum));
        GridView grid = (GridView) main.findViewById(R.id.listSearchAlbums);
        AppHost.idleUntil(4000, () -> grid.isShown() && grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The stub data gives this artist exactly one album.
        assertEquals(1, grid.getAdapter().getCount());
        back();
        back();
        AppHost.tap(main.findViewById(R.id.area_movement));
        ListView lists = list(R.id.list_view);
        assertEquals(2, rows(lists));
        open(lists, 0);
        assertEquals("夏日精选", text(R.id.title_view));
        assertEquals(3, rows(list(R.id.listView)));
    }
}
