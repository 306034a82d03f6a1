/*
 * Drives playlist folders end to end through the UI. A test creates folders through the add dialog
 * and checks the toasts for an empty and an overlong name. It adds two album songs through the
 * edit panel and finds the folder's key in FolderManager by its name. It then checks that the
 * cloud song list holds those two songs even after a media-scan broadcast, plays the folder, and
 * moves one song out. Finally it renames the folder and deletes it from the long-press menu.
 * Helpers share the main field, which the test sets from AppHost.start().
 */
package com.melnolin.folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DialogHolder;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.MelnoLinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Create a folder (names checked), add two songs, see them among the cloud's songs, play it,
 * remove one.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    /**
     * Set at the start of the test; create and playlists read it, so they only work after that
     * assignment.
     */
    MelnoLinActivity main;

    /**
     * Types the name into the latest AlertDialog, whose view is cast straight to EditText, presses
     * its positive button, then idles 300 ms so the toast or the new row is in place before the
     * caller checks.
     */
    void create(String name) {
        AppHost.tap(main.findViewById(R.id.melnolin_btn_add));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
    }

    /**
     * Opens the cloud playlist list through the my-music navigator, the cloud tab and the popup
     * entry.
     */
    void playlists() {
        AppHost.tap(main.findViewById(R.id.navigator_my));
        AppHost.tap(main.findViewById(R.id.cloudTab));
        AppHost.pickFromPopup(R.id.txt_local_cloud_playlist);
    }

    /**
     * Turns a data-row index into an adapter position by adding the header count, and passes that
     * position as both the position and the id, so row 0 is the first song rather than a header.
     */
    static void click(ListView list, int row) {
        int at = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        AppHost.idle(500);
    }

    @Test
    public void createFillPlayAndEmptyAFolder() {
        main = AppHost.start();
        AppHost.register(main, "folder@example.com", "pw1234");
        playlists();
        ListView folders = (ListView) main.findViewById(R.id.melnolin_mymusic_listview);
        assertTrue(folders.isShown());
        // An empty name and an eleven-character name are both refused with a toast; after the
        // valid name the list shows two child views.
        create("");
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        create("一二三四五六七八九十一");
        assertEquals("名称过长", ShadowToast.getTextOfLatestToast());
        create("夏天");
        assertEquals(2, folders.getChildCount());

        // two songs of an album go into it through the edit panel
        AppHost.tap(main.findViewById(R.id.navigator_recommend));
        ListView albumSongs = AppHost.firstMealAlbumSongs(main);
        AppHost.tap(main.findViewById(R.id.btn_edit));
        ListView edit = (ListView) main.findViewById(R.id.songList);
        // The edit panel lists the album's three songs; the first two are selected, with an idle
        // between the clicks.
        assertEquals(3, edit.getAdapter().getCount());
        click(edit, 0);
        AppHost.idle(600);
        click(edit, 1);
        AppHost.tap(main.findViewById(R.id.popupAddBtn));
        // The add button shows the shared DialogHolder.loadingDialog, and its submit view confirms
        // the target folder.
        assertTrue(DialogHolder.loadingDialog.isShowing());
        AppHost.tap(DialogHolder.loadingDialog.findViewById(R.id.tv_popup_submit));
        AppHost.idle(1000);
        String summer = null;
        // Finds the folder by its name; if several match, the last wins, and if none does, summer
        // stays null.
        for (DbRecord f : FolderManager.getInstance().getFolders2()) {
            if ("夏天".equals(f.getValue("foldername"))) {
                summer = f.key;
            }
        }
        assertEquals(2, FolderManager.getInstance().getFolderSongs(summer).length);

        // the cloud's songs are the folders' songs, and a finished card scan leaves them shown
        AppHost.tap(main.findViewById(R.id.navigator_my));
        AppHost.tap(main.findViewById(R.id.cloudTab));
        AppHost.pickFromPopup(R.id.txt_local_song_c);
        ListView cloudSongs = (ListView) main.findViewById(R.id.uiListView1);
        // Counts exclude header views, so 2 means exactly the two songs added above.
        assertEquals(2, cloudSongs.getAdapter().getCount() - cloudSongs.getHeaderViewsCount());
        main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.parse("file:///sdcard")));
        AppHost.idle(1500);
        assertEquals(2, cloudSongs.getAdapter().getCount() - cloudSongs.getHeaderViewsCount());

        // the folder plays, and one song leaves it
        playlists();
        click(folders, 1);
        ListView inFolder = (ListView) main.findViewById(R.id.songslist);
        assertTrue(inFolder.isShown());
        assertEquals(2, inFolder.getAdapter().getCount() - inFolder.getHeaderViewsCount());
        AppHost.tap(main.findViewById(R.id.playbutton));
        AppHost.idle(500);
        // Play starts with the folder's first song.
        assertEquals("海浪", Tool_PLC.getInstance().getCurrentSong().getValue("songname"));
        AppHost.tap(main.findViewById(R.id.editbutton));
        // The edit reference still points at the songList view found earlier, and its row 0 is
        // moved out of the folder.
        click(edit, 0);
        AppHost.tap(main.findViewById(R.id.popupMoveBtn));
        AppHost.idle(1000);
        assertEquals(1, FolderManager.getInstance().getFolderSongs(summer).length);
        assertEquals(1, inFolder.getAdapter().getCount() - inFolder.getHeaderViewsCount());

        // back on the folders, a long press offers rename and delete
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idle(300);
        longPress(folders, 1);
        AppHost.tap(folders.getChildAt(1).findViewById(R.id.melnolin_btn_rename));
        ((EditText) folders.getChildAt(1).findViewById(R.id.melnolin_edit_songlist)).setText("秋天");
        AppHost.tap(folders.getChildAt(1).findViewById(R.id.melnolin_btn_confrim));
        // The renamed title is followed by the folder's song count in parentheses, which is 1
        // after the move.
        assertEquals("秋天(1)", ((TextView) folders.getChildAt(1).findViewById(R.id.star_name_text0)).getText().toString());
        longPress(folders, 1);
        AppHost.tap(folders.getChildAt(1).findViewById(R.id.melnolin_btn_del));
        // Deleting asks for confirmation; only the positive button removes the folder, leaving a
        // single child view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
        assertEquals(1, folders.getChildCount());
    }

    /** Holds the shown row; its menu must then show. */
    static void longPress(ListView list, int row) {
        View view = list.getChildAt(row);
        // The listener is called directly with the visible-child index as both position and id, so
        // no header offset is added here, unlike click.
        list.getOnItemLongClickListener().onItemLongClick(list, view, row, row);
        AppHost.idle(300);
        assertTrue(view.findViewById(R.id.melnolin_lt_menu).isShown());
    }
}
