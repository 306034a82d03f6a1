/*
 * Opens the settings panel with the menu key and checks two flows. The first turns shake and the
 * network notice on and checks the stored TRUE values, that only shake starts a service, and that
 * a fresh start of the app shows both switches checked. It then sets a sleep time one minute ahead
 * and expects a toast, an alarm at that minute, and the activity finishing when the alarm fires.
 * The second plays the library, turns shake on, runs the started ShakeService under Robolectric
 * and feeds accelerometer readings: a shake changes the song, and once shake is off and the
 * service is destroyed, a shake does not.
 */
package com.melnolin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.MelnoLinActivity;
import com.melnolin.ui.local.ShakeService;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Settings from the menu key: a switch kept over a restart, the sleep timer, shake. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static void openSettings(MelnoLinActivity main) {
        // The menu key goes straight to the activity; the short idle lets the panel show.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AppHost.idle(200);
    }

    @Test
    public void aSwitchIsKeptOverARestartAndTheSleepTimerClosesTheApp() throws Exception {
        MelnoLinActivity main = AppHost.start();
        openSettings(main);
        assertTrue(main.findViewById(R.id.LinearLayout33).isShown());
        // Clearing the started-service log first means the next read sees only what this tap
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        AppHost.tap(main.findViewById(R.id.shakeLayout));
        assertEquals("TRUE", ConfigManager.getInstance().getValue("SWITCH_MUSIC"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ShakeService.class.getName(), started.getComponent().getClassName());
        // the network notice is its own switch
        AppHost.tap(main.findViewById(R.id.networkLayout));
        assertEquals("TRUE", ConfigManager.getInstance().getValue("NETWORK_NOTIFY"));
        // Null shows that the network switch started no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // A second start of the activity must read both switches back from the stored config.
        MelnoLinActivity again = AppHost.start();
        openSettings(again);
        assertTrue(((CheckBox) again.findViewById(R.id.shakeCheck)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.networkCheck)).isChecked());
        // A switch that was never touched stays off.
        assertFalse(((CheckBox) again.findViewById(R.id.lyricsLightCheck)).isChecked());

        AppHost.tap(again.findViewById(R.id.timeCloseLayout));
        assertTrue(again.findViewById(R.id.timset_panel).isShown());
        Calendar at = Calendar.getInstance();
        // One minute ahead: 10:59 gives 11:00, with Calendar carrying the hour and the day.
        at.add(Calendar.MINUTE, 1);
        TimePicker picker = (TimePicker) again.findViewById(R.id.time_picker);
        picker.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(at.get(Calendar.MINUTE));
        AppHost.tap(again.findViewById(R.id.timeset_confirm));
        // %02d pads the minute, so 9:05 shows as 9:05 and not 9:5.
        assertEquals(String.format("程序将在%d:%02d关闭！！", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)),
                ShadowToast.getTextOfLatestToast());
        AppHost.idle(100);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm is due on the whole minute, so seconds and milliseconds are zeroed before the
        // comparison.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        // Fires the scheduled PendingIntent by hand, as the alarm would.
        alarm.operation.send();
        AppHost.idle(200);
        assertTrue(again.isFinishing());
    }

    static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // Two readings 80 ms apart, 0 then 30 on each axis; the jump between them is the shake.
        for (float g : new float[] { 0f, 30f }) {
            Thread.sleep(80);
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { g, g, g }).build());
        }
        AppHost.idle(300);
    }

    static String playing() {
        // Needs a current song; it is only called after playback has started.
        return Tool_PLC.getInstance().getCurrentSong().getValue("songname");
    }

    @Test
    public void aShakePlaysTheNextSongOnlyWhileShakeIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MelnoLinActivity main = AppHost.start();
        AppHost.tap(main.findViewById(R.id.navigator_my));
        AppHost.tap(main.findViewById(R.id.button_play_all_icon));
        assertTrue(AppHost.idleUntil(5000, () -> Tool_PLC.getInstance().getCurrentSong() != null));
        String first = playing();
        // Stored as off before the tap, so the tap turns shake on.
        ConfigManager.getInstance().setValue("SWITCH_MUSIC", "no");
        openSettings(main);
        shadowOf(app).clearStartedServices();
        AppHost.tap(main.findViewById(R.id.shakeLayout));
        // the device runs the service the app started
        ServiceController<ShakeService> service = Robolectric.buildService(ShakeService.class,
                shadowOf(app).getNextStartedService()).create();
        // The service is created from the started intent before the shake is sent.
        shake(sensors, accelerometer);
        String second = playing();
        // The shake moved playback to another song.
        assertNotEquals(first, second);

        AppHost.tap(main.findViewById(R.id.shakeLayout));
        // Turning shake off asks for the service to stop.
        assertEquals(ShakeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service by hand carries out that stop, so the next shake must leave the
        // song unchanged.
        service.destroy();
        shake(sensors, accelerometer);
        assertEquals(second, playing());
    }
}
