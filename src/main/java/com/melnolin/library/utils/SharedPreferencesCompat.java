/*
 * Saves SharedPreferences edits with Editor.apply when the platform has it, looked up once by
 * reflection, and otherwise with the synchronous commit.
 */
package com.melnolin.library.utils;

import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreferencesCompat {
	private static final Method mApplyMethod = findApplyMethod();

	private static Method findApplyMethod() {
		Method method = null;
		try {
			method = Editor.class.getDeclaredMethod("apply");
		} catch (NoSuchMethodException e) {
			;
		}
		return method;
	}

	public static void apply(Editor editor) {
		if(mApplyMethod != null){
			try {
				mApplyMethod.invoke(editor);
				return;
			} catch (IllegalArgumentException e) {
				;
			} catch (IllegalAccessException e) {
				;
			} catch (InvocationTargetException e) {
				;
			}
		}
		// This is reached when apply is missing or its reflective call throws, so the edit is
		// still written.
		editor.commit();
	}
}
