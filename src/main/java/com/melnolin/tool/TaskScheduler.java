/*
 * Runs the app's periodic jobs on one shared pool of seven threads. startAll schedules config
 * refresh, IP lookup, log flushing and version sync with fixed delays in seconds. schedulePoll is
 * started separately and is the only job stored in the map, so removeTask can cancel only that
 * job.
 */
package com.melnolin.tool;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
	static TaskScheduler instance = new TaskScheduler();
	private static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(
			7);

	private TaskScheduler() {
	}

	public static TaskScheduler getInstance() {
		return instance;
	}

	/**
	 * Periods are in seconds: 3600 is one hour between refreshes, 300 is five minutes between IP
	 * lookups, and 18000 is five hours between syncs.
	 */
	int refreshPeriod = 3600;
	int ipPeriod = 300;
	int dailyPeriod = 24 * 60;
	int logPeriod = 30;
	int pollPeriod = 10;
	int syncPeriod = 18000;
	int unusedPeriod = 10;

	private void scheduleSync() {
		VersionUpdater updater = VersionUpdater.getInstance();
		// The first sync runs 15 seconds after scheduling, later than the 10-second start of the
		// other startAll jobs.
		executor.scheduleWithFixedDelay(updater, 15, syncPeriod,
				TimeUnit.SECONDS);
	}

	/** The scheduled runs by task, so that removeTask can cancel them. */
	private final ConcurrentHashMap<Runnable, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<Runnable, ScheduledFuture<?>>();

	public void removeTask(Runnable task) {
		ScheduledFuture<?> run = scheduled.remove(task);
		// cancel(false) lets a poll that is already running finish. A task with no entry logs
		// false.
		boolean removed = run != null && run.cancel(false);
		AppLog.logInfo("Tool_TimerTask", "移除结果 》》》 ：" + removed);
	}

	public void startAll() {
		scheduleRefresh();
		scheduleIpUpdate();
		scheduleLogFlush();
		scheduleSync();
	}

	void scheduleLogFlush() {
		Tool_Log logWorker = Tool_Log.getInstance();
		executor.scheduleWithFixedDelay(logWorker, 10, logPeriod,
				TimeUnit.SECONDS);
	}

	void scheduleIpUpdate() {
		IpLookupTask worker = IpLookupTask.getInstance();
		executor.scheduleWithFixedDelay(worker, 10, ipPeriod, TimeUnit.SECONDS);
	}

	void scheduleRefresh() {
		ConfigManager refresher = ConfigManager.getInstance();
		executor.scheduleWithFixedDelay(refresher, 10, refreshPeriod,
				TimeUnit.SECONDS);
	}

	public void schedulePoll() {
		DeviceActivator worker = DeviceActivator.getInstance();
		// The first poll runs after 5 seconds. Each later poll starts 10 seconds after the
		// previous one ends.
		scheduled.put(worker, executor.scheduleWithFixedDelay(worker, 5, pollPeriod, TimeUnit.SECONDS));
	}

}
