package com.melnolin.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.ui.MelnoLinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6 recommendations and details, from the stubs server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Test
    public void anAreaListsTheCatalogueItems() {
        MelnoLinActivity main = AppHost.start();
        AppHost.tap(main.findViewById(R.id.area_physical));
        ListView list = (ListView) main.findViewById(R.id.list_view);
        assertTrue(AppHost.idleUntil(8000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals(5, list.getAdapter().getCount());
    }
}
