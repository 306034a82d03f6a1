package com.melnolin.library.weibo.utils;

import android.text.TextUtils;

/**
 * String checks for the Tencent Weibo sign-in.
 */
public class QStrOperate {
	/** True for a string with at least one character. */
	public static boolean hasValue(String str) {
		return !TextUtils.isEmpty(str);
	}
}
