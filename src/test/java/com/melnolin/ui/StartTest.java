package com.melnolin.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melnolin.AppHost;
import com.melnolin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher intent leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static boolean shown(MelnoLinActivity main, int id) {
        View view = main.findViewById(id);
        return view != null && view.isShown();
    }

    private static void tap(MelnoLinActivity main, int id) {
        AppHost.tap(main.findViewById(id));
    }

    @Test
    public void launcherLeadsThroughTheGuideToTheMainScreenWithTitleBarAndFirstPage() {
        MelnoLinActivity main = AppHost.start();
        assertNotNull(main);
        assertTrue(shown(main, R.id.navigator_recommend));
        assertTrue(shown(main, R.id.navigator_radio));
        assertTrue(shown(main, R.id.area_physical));
        assertTrue(shown(main, R.id.playbar_startbutton));
    }
}
