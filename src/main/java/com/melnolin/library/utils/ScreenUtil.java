/*
 * Keeps the display's density, density dpi and pixel width from the last initialScreenInfo call,
 * in one shared instance.
 */
package com.melnolin.library.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's width and density, read once from an activity's display.
 */
public class ScreenUtil {
	private static ScreenUtil instance = new ScreenUtil();
	private float density;
	private int densityDpi;
	private int width;

	public static ScreenUtil getInstance() {
		return instance;
	}

	/**
	 * Until this runs, every getter returns 0; the values change only when it is called again.
	 */
	public void initialScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		densityDpi = metrics.densityDpi;
		width = metrics.widthPixels;
	}

	public float getScreenDensity() {
		return density;
	}

	public int getScreenDensitydpi() {
		return densityDpi;
	}

	public int getScreenWidth() {
		return width;
	}
}
