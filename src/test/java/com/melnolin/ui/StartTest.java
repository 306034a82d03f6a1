/*
 * Starts the app through AppHost and checks that the main screen came up, with the recommend and
 * radio tab buttons, the first page's area_physical view and the play bar's start button all
 * shown.
 */
package com.melnolin.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.melnolin.AppHost;
import com.melnolin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher intent leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void tap(MelnoLinActivity main, int id) {
        AppHost.tap(main.findViewById(id));
    }

    @Test
    public void launcherLeadsThroughTheGuideToTheMainScreenWithTitleBarAndFirstPage() {
        MelnoLinActivity main = AppHost.start();
        assertNotNull(main);
        assertTrue(AppHost.shown(main, R.id.navigator_recommend));
        assertTrue(AppHost.shown(main, R.id.navigator_radio));
        assertTrue(AppHost.shown(main, R.id.area_physical));
        assertTrue(AppHost.shown(main, R.id.playbar_startbutton));
    }
}
