/*
 * Installs itself as the process-wide default handler for uncaught exceptions, keeping the
 * previous default in a field. On a crash it cancels notification 3838, asks AlarmManager to open
 * WelcomeActivity about 500 ms later, then kills its own process. init must run before any crash,
 * because the handler uses the stored Context.
 */
package com.melnolin.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.melnolin.ui.WelcomeActivity;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Calendar;

public class CrashRestarter implements UncaughtExceptionHandler {
	public static final String TAG = CrashRestarter.class.getSimpleName();
	/**
	 * Eagerly created singleton; getInstance never returns null.
	 */
	private static CrashRestarter instance = new CrashRestarter();
	private Context context;
	
	private UncaughtExceptionHandler defaultHandler;
	
	private CrashRestarter() {
	}
	
	public static CrashRestarter getInstance(){
		return instance;
	}

	public void init(Context context){
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		PlaybackNotifier.getInstance().cancel(3838);
		//重启应用
		Intent intent = new Intent(context, WelcomeActivity.class);
		PendingIntent pintent = PendingIntent.getActivity(context, 0, intent, 0);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Example: a crash at time T schedules the relaunch for T + 500 ms, after the kill below.
		c.add(Calendar.MILLISECOND, 500);
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pintent);
		
		// The relaunch still happens after the kill because AlarmManager keeps the PendingIntent
		// outside this process.
		Process.killProcess(Process.myPid());	
	}
}
