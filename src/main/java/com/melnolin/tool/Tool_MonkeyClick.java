package com.melnolin.tool;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.melnolin.core.ItemEventListener;

/**
 * Hands taps on to their listener, dropping a second tap that comes too soon after the last one
 * (monkey or double taps would otherwise start the same work twice).
 */
public class Tool_MonkeyClick {
	/** Taps closer together than this count as one. */
	static final long MIN_INTERVAL = 500;
	private static Tool_MonkeyClick instance = new Tool_MonkeyClick();
	private long lastClick = -MIN_INTERVAL;

	public static Tool_MonkeyClick getInstance() {
		return instance;
	}

	public void dispatchClick(int event, String action, String code, AdapterView<?> parent,
			View view, int position, ItemEventListener listener) {
		long now = SystemClock.uptimeMillis();
		if (now - lastClick < MIN_INTERVAL) {
			AppLog.logInfo("Tool_MonkeyClick", "repeated tap dropped");
			return;
		}
		lastClick = now;
		listener.onItemEvent(event, action, code, parent, view, position);
	}
}
