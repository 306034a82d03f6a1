/*
 * Uses the search page to check keyword search over the stub catalogue. Song-tab results are read
 * as names joined by bars, and the album grid is counted. History replays a keyword, a search with
 * no hits shows the empty view, a category narrows the songs and its button clears it, and a voice
 * dialog feeds typed words into a search. search types a keyword and sends Enter; songs and grid
 * read the current results, and all three reach views through main.
 */
package com.melnolin.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.ui.MelnoLinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Keyword search on the song, artist and album tabs, a category filter, history, voice. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    MelnoLinActivity main;

    void search(String keyword) {
        EditText input = (EditText) main.findViewById(R.id.searchInput);
        input.setText(keyword);
        // Enter on the input starts the search; a fixed 1.5 s idle lets the results arrive.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppHost.idle(1500);
    }

    String songs() {
        ListView list = (ListView) main.findViewById(R.id.listView);
        StringBuilder s = new StringBuilder();
        // Starts after the header views; each item's details give the song name, followed by '|',
        // so two hits read "A|B|" and none read "".
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            s.append(((com.melnolin.dm.model.UserInfo) list.getAdapter().getItem(i)).details.getValue("songname")).append('|');
        }
        return s.toString();
    }

    int grid() {
        GridView grid = (GridView) main.findViewById(R.id.listSearchAlbums);
        // Returns -1 while the grid is hidden, so a count of albums is told apart from no grid at
        // all.
        return grid.isShown() ? grid.getAdapter().getCount() : -1;
    }

    @Test
    public void keywordTabsFilterHistoryAndVoice() {
        main = AppHost.start();
        AppHost.tap(main.findViewById(R.id.navigator_search));
        TextView hot = (TextView) main.findViewById(R.id.song_tag_btn1);
        // The first hot-word button showing its word is the sign that the search page has loaded.
        assertTrue(AppHost.idleUntil(4000, () -> "海浪".equals(hot.getText().toString())));

        search("night");
        // Both hits are listed, in this order.
        assertEquals("Night Drive|City Lights|", songs());
        AppHost.tap(main.findViewById(R.id.lv_albums_search));
        AppHost.idle(1000);
        assertEquals(1, grid());
        AppHost.tap(main.findViewById(R.id.lv_tracks_search));
        // The keyword 林, searched after switching back to the tracks tab, still gives a single
        // album in the grid.
        search("林");
        assertEquals(1, grid());
        AppHost.tap(main.findViewById(R.id.lv_hot_search));

        // history keeps the keywords and searches again on a tap
        AppHost.tap(main.findViewById(R.id.navigator_recommend));
        // Leaving for the recommend page and coming back shows the history list rather than the
        // last results.
        AppHost.tap(main.findViewById(R.id.navigator_search));
        ListView history = (ListView) main.findViewById(R.id.sh_list);
        assertTrue(history.isShown());
        // Row 0 holds night, the first keyword searched.
        assertEquals("night", ((TextView) history.getAdapter().getView(0, null, history)
                .findViewById(R.id.history_content_text)).getText().toString());
        // A click on the row runs its keyword again, giving the same songs as the first search.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        AppHost.idle(1500);
        assertEquals("Night Drive|City Lights|", songs());

        // a search with no hits shows that there are none
        search("没有这首歌");
        assertTrue(AppHost.shown(main, R.id.flEmptyView));

        // a category narrows the songs; its button sets it back to 全部 and the next search is whole
        search("");
        String all = songs();
        AppHost.tap(main.findViewById(R.id.iv_toggle));
        GridView singers = (GridView) main.findViewById(R.id.gv_category1);
        // Waits for the first category grid to hold its four entries before the third one is
        // clicked.
        assertTrue(AppHost.idleUntil(3000, () -> singers.getAdapter().getCount() == 4));
        singers.performItemClick(singers.getAdapter().getView(2, null, singers), 2, 2);
        AppHost.idle(1500);
        assertEquals("Night Drive|City Lights|", songs());
        AppHost.tap(main.findViewById(R.id.btn_category1));
        search("");
        assertEquals(all, songs());

        // voice search: the words are typed into the voice dialog
        AppHost.tap(main.findViewById(R.id.iv_speech));
        Dialog voice = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content holds the edit text at index 0 and the confirm
        // button at index 1.
        ViewGroup content = (ViewGroup) ((ViewGroup) voice.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText("city");
        ((Button) content.getChildAt(1)).performClick();
        AppHost.idle(1500);
        // Only City Lights matches city.
        assertEquals("City Lights|", songs());
    }
}
