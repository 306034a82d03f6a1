/*
 * Taps each of the five tabs and checks a view that its page shows. It then opens the mood page
 * from the recommend page and checks back handling. A bare onKeyDown pops back to the recommend
 * page with no dialog. A down and up pair dispatched at the root shows the exit dialog, and its
 * negative button leaves the activity running.
 */
package com.melnolin.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.melnolin.AppHost;
import com.melnolin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tab bar shows each page; back pops the page stack, then asks to exit. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private static void tap(MelnoLinActivity main, int id) {
        AppHost.tap(main.findViewById(id));
    }

    @Test
    public void tabsShowTheirPagesAndBackReturnsThenAsksToExit() {
        MelnoLinActivity main = AppHost.start();
        tap(main, R.id.navigator_rank);
        assertTrue(AppHost.shown(main, R.id.scroll_bar_gallery));
        tap(main, R.id.navigator_search);
        assertTrue(AppHost.shown(main, R.id.searchInput));
        tap(main, R.id.navigator_my);
        assertTrue(AppHost.shown(main, R.id.localTab));
        tap(main, R.id.navigator_radio);
        assertTrue(AppHost.shown(main, R.id.radio_list_view));
        tap(main, R.id.navigator_recommend);
        assertTrue(AppHost.shown(main, R.id.area_physical));

        tap(main, R.id.area_mood);
        assertTrue(AppHost.shown(main, R.id.list_view));
        // Only the down event is given, straight to onKeyDown, and it pops the mood page off the
        // stack.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idle(400);
        assertTrue(AppHost.shown(main, R.id.area_physical));
        // Popping a page must not ask to exit, so no dialog exists yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // the key pressed and released at the root asks, and 取消 keeps the app
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idle(200);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(exit);
        assertTrue(exit.isShowing());
        // The negative button keeps the app, so the activity must not be finishing afterwards.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle(200);
        assertFalse(main.isFinishing());
    }
}
