/*
 * Scales a size by the screen density less 0.1, with 15 replacing any size not above zero.
 */
package com.melnolin.tool;

import android.content.Context;

public class DisplayUtil {
	public static float scaleDimension(Context context, float defaultValue) {
		float density = context.getResources().getDisplayMetrics().density;
		if (defaultValue <= 0) {
			defaultValue = 15;
		}
		return (float) (defaultValue * (density - 0.1));
	}

}
