package com.melnolin.tool;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.melnolin.core.ItemEventListener;

/**
 * Hands taps on to their listener, dropping a second tap on the same view that comes too soon
 * after the first (a double tap would otherwise start the same work twice).
 */
public class Tool_MonkeyClick {
	/** Taps closer together than this count as one. */
	static final long MIN_INTERVAL = 500;
	private static Tool_MonkeyClick instance = new Tool_MonkeyClick();
	private long lastClick;
	private View lastView;

	public static Tool_MonkeyClick getInstance() {
		return instance;
	}

	public void dispatchClick(int event, String action, String code, AdapterView<?> parent,
			View view, int position, ItemEventListener listener) {
		long now = SystemClock.uptimeMillis();
		if (view == lastView && now - lastClick < MIN_INTERVAL) {
			AppLog.logInfo("Tool_MonkeyClick", "repeated tap dropped");
			return;
		}
		lastClick = now;
		lastView = view;
		listener.onItemEvent(event, action, code, parent, view, position);
	}
}
