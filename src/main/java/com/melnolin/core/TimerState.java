/*
 * Groups two timers, two handlers and retry counters as plain package fields.
 */
package com.melnolin.core;

import android.os.Handler;

import java.util.Timer;

public class TimerState {

	Timer timer;
	Timer retryTimer;
	Handler handler;
	int intervalMs;
	int maxRetries;
	int retryCount;
	Handler mainHandler;
	
}
