/*
 * Runs VersionUpdater against the version the stub server offers. The first test sets up free
 * space and one signature for both the installed and the downloaded package, then accepts the
 * offer and opens VersionActivity. It checks the installer intent and that the file matches the
 * served bytes. The second declines and expects the snooze time to hide a rerun; with the snooze
 * old and the running version offered, it expects no offer and VERSION_NEED_UPDATE set to false.
 * The third waits for start-up tasks to store the device id and location.
 */
package com.melnolin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.stubs.StubServer;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.VersionUpdater;
import com.melnolin.ui.MelnoLinActivity;
import com.melnolin.ui.VersionActivity;
import com.melnolin.ui.state.GlobalConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The update offered, downloaded and handed to the installer; the background tasks. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        MelnoLinActivity main = AppHost.start();
        // Offers a version name newer than the one the second test treats as running, so an offer
        // is expected.
        AppHost.stubs().offeredVersion = "OM_android_V1.2.0_QD030005";
        // The snooze time is cleared so that an earlier decline cannot hide the offer.
        ConfigManager.getInstance().setValue("VERSION_CANCAL_TIME", null);
        Application app = RuntimeEnvironment.getApplication();
        // the device: free space, and the package manager's reading of the package once it is there
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Signature key = new Signature("30820122");
        // The installed package and the archive get the same signature, so the downloaded file
        // reads as signed with the app's key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
        File apk = new File(GlobalConfig.rootDir, "OM_android_V1.2.0_QD030005.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] { key };
        // The package manager answers this info for the apk's path, as if it had parsed the
        // downloaded file.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        // run is called directly, and the following idle lets the offer dialog appear.
        VersionUpdater.getInstance().run();
        AppHost.idle(200);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VersionActivity.class.getName(), open.getComponent().getClassName());
        VersionActivity page = Robolectric.buildActivity(VersionActivity.class, open).setup().get();
        AppHost.tap(page.findViewById(R.id.update_button));
        Intent[] install = new Intent[1];
        // Polls up to 8000 ms for the next started activity, storing it in the array so the lambda
        // can hand it out.
        assertTrue(AppHost.idleUntil(8000, () -> (install[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getPath(), install[0].getData().getPath());
        byte[] offered = Files.readAllBytes(new File("stubs/data/update.apk").toPath());
        // The file on disk must match the stub's update.apk byte for byte.
        assertTrue(java.util.Arrays.equals(offered, Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void aSnoozedOfferStaysHiddenAndTheSameVersionIsNotOffered() throws Exception {
        AppHost.start();
        StubServer stubs = AppHost.stubs();
        VersionUpdater.getInstance().run();
        AppHost.idle(200);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Declining must store VERSION_CANCAL_TIME, as checked below.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle(100);
        // Reset forgets earlier dialogs, so a null latest dialog below means the second run showed
        // none.
        ShadowAlertDialog.reset();
        VersionUpdater.getInstance().run();
        AppHost.idle(200);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(ConfigManager.getInstance().getValue("VERSION_CANCAL_TIME"));

        // a day later, with the server offering the version that runs, nothing is offered
        ConfigManager.getInstance().setValue("VERSION_CANCAL_TIME", String.valueOf(System.currentTimeMillis() / 1000 - 2 * 86400));
        stubs.offeredVersion = "OM_android_V1.1.1_QD030005";
        VersionUpdater.getInstance().run();
        AppHost.idle(200);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("false", ConfigManager.getInstance().getValue("VERSION_NEED_UPDATE"));
    }

    /** The background tasks of a fresh install fetch its device id and its location. */
    @Test
    public void aFreshInstallGetsItsDeviceIdAndLocation() {
        AppHost.start();
        ConfigManager settings = ConfigManager.getInstance();
        // Both DID and LOCATION_CITY are filled by background tasks, so this waits up to 20000 ms
        // for both.
        assertTrue(AppHost.idleUntil(20000, () -> settings.getValue("DID") != null && settings.getValue("LOCATION_CITY") != null));
        assertEquals("深圳", settings.getValue("LOCATION_CITY"));
        assertEquals("电信", settings.getValue("LOCATION_ISP"));
        assertEquals("127.0.0.1", settings.getValue("IP"));
    }
}
