/*
 * Runs doWork over and over on the calling thread until it returns false or stop is called, then
 * calls onFinish once. Subclasses override the two hooks.
 */
package com.melnolin.core;

import android.util.Log;

public class LoopRunnable implements Runnable {

	private final static String TAG = LoopRunnable.class.getSimpleName();

	public boolean stopped = false;

	public void stop() {
		this.stopped = true;
	}

	protected boolean doWork() {
		Log.i(TAG, "RunnableBase doWork");
		return false;
	}

	protected void onFinish() {

	}

	public void run() {
		while (!this.stopped) {
			this.stopped = !doWork();
		}
		onFinish();
	}
}
