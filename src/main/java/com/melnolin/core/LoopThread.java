/*
 * Background loop. start2 starts a new thread only when the loop is stopped, and that thread
 * sleeps sleepInterval milliseconds (1000 by default) before each doWork call. It ends when doWork
 * returns false or stop is called, then runs onFinish.
 */
package com.melnolin.core;

import com.melnolin.tool.AppLog;

public class LoopThread implements Runnable {

	private final static String TAG = LoopThread.class.getSimpleName();

	public int sleepInterval = 1000;

	/**
	 * Starts as true so the first start2 launches a thread. It is volatile so that a stop called
	 * from another thread is seen by the loop.
	 */
	public volatile boolean stopped = true;

	public LoopThread() {
	}

	public void stop() {
		this.stopped = true;
	}

	public void start2() {

		if (this.stopped) {
			this.stopped = false;
			new Thread(this).start();
		}
	}

	protected boolean doWork() {
		AppLog.logInfo(TAG, "ThreadBase doWork");
		return false;
	}

	protected void onFinish() {

	}

	public void run() {
		while (!this.stopped) {
			try {
				Thread.sleep(this.sleepInterval);
			} catch (Exception e) {
				AppLog.logDebug(TAG, "ThreadBase Sleep Error! Impossible");
			}
			this.stopped = !doWork();
		}
		onFinish();
	}

}
