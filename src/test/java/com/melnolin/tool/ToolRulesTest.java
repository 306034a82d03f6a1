/*
 * Checks shared tools on a bare Application. For ConfigManager it covers shipped defaults, values
 * kept across a second init, and null restoring the default; it also checks that the guide check
 * reports a version only once. For Tool_MonkeyClick it checks that a second tap on the same view
 * within MIN_INTERVAL is dropped, while a tap on another view or a later tap goes through.
 */
package com.melnolin.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.melnolin.core.ItemEventListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules of the tools the jobs rest on: settings, taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToolRulesTest {

    @Test
    public void settingsShipDefaultsAndKeepSavedValuesAcrossARestart() {
        ConfigManager config = ConfigManager.getInstance();
        config.init(RuntimeEnvironment.getApplication());
        // A key with a shipped default returns it before anything is saved, and a key without one
        // returns null.
        assertEquals("http://api.player.example/", config.getValue("api_url_prefix"));
        assertNull(config.getValue("LIGHT_LYRICS"));

        config.setValue("LIGHT_LYRICS", "TRUE");
        config.setValue("api_url_prefix", "http://other.example/");
        // Calling init again reloads the settings, so saved values must survive it and must win
        // over the defaults.
        config.init(RuntimeEnvironment.getApplication());
        assertEquals("TRUE", config.getValue("LIGHT_LYRICS"));
        assertEquals("http://other.example/", config.getValue("api_url_prefix"));

        // Saving null removes the stored value, and the shipped default is returned again.
        config.setValue("api_url_prefix", null);
        assertEquals("http://api.player.example/", config.getValue("api_url_prefix"));
    }

    @Test
    public void guideIsDueOnceForAVersion() {
        // With GUIDE_VERSION cleared, the first check reports outdated; because the second call
        // returns false, that first call must also record the version.
        ConfigManager.getInstance().setValue("GUIDE_VERSION", null);
        assertTrue(ConfigManager.isVersionOutdated());
        assertFalse(ConfigManager.isVersionOutdated());
    }

    @Test
    public void repeatedTapOnAViewIsDroppedAndOtherOrLaterOnesGoThrough() {
        // A one-element array lets the anonymous listener count into a local.
        final int[] taps = new int[1];
        ItemEventListener listener = new ItemEventListener() {
            public void onItemEvent(int event, String action, String code, AdapterView<?> parent,
                    View view, int position) {
                taps[0]++;
            }
        };
        Tool_MonkeyClick clicks = Tool_MonkeyClick.getInstance();
        View button = new View(RuntimeEnvironment.getApplication());
        View other = new View(RuntimeEnvironment.getApplication());
        clicks.dispatchClick(0, null, null, null, button, 1, listener);
        // The same view tapped again at once is dropped, so the count stays 1.
        clicks.dispatchClick(0, null, null, null, button, 1, listener);
        assertEquals(1, taps[0]);
        // A different view goes through even within the interval.
        clicks.dispatchClick(0, null, null, null, other, 1, listener);
        assertEquals(2, taps[0]);
        // Advancing the main looper's clock by MIN_INTERVAL lets a second tap on the same view
        // count, bringing the total to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Tool_MonkeyClick.MIN_INTERVAL));
        clicks.dispatchClick(0, null, null, null, other, 1, listener);
        assertEquals(3, taps[0]);
    }
}
