/*
 * Holds the single UIAdapter, created when this class first loads.
 */
package com.melnolin.library.utils;

public class UIAdapterSingletonHolder {
	static UIAdapter INSTANCE = new UIAdapter();
}
