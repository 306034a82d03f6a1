/*
 * Turns fixed dip sizes for two widget types into pixels for the current screen and caches them by
 * type. initAdapter must run first: it reads density and width from ScreenUtil and fills the map
 * that getWidgetPxValue reads.
 */
package com.melnolin.library.utils;

import java.util.HashMap;

public class UIAdapter {
	private float currentDesity;
	private float currentDensityDpi;
	private float currentScreenWidth;
	private float currentScreenWidthDip;
	
	private float orignalScreenWidth = 480;
	private float orignalDensity = 1.5f;
	private int orignalDensityDpi = 240;
	/**
	 * With the reference 480 px at density 1.5, this is 320 + 0.5 = 320.5 dip.
	 */
	private float orignalScreenWidthDip = orignalScreenWidth/orignalDensity+0.5f;
	
	UIAdapter(){
		
	}

	// UI parameters.
	public HashMap mWidgetUIParamHashMap;
	
	// widget type.
	public static final int TITLE_HEIGHT = 1;
	public static final int STAR_ITEM_WIDTH	= 2;
	
	private float getHeightPixelFromDip(int dip) { 
		return dip * currentDesity;
	}
	
	public static UIAdapter getInstance() {
		return UIAdapterSingletonHolder.INSTANCE;
	}
	
	private float getWidthPixelFromDip(int dip) {
		// Scales by the screen's dip width over the reference width, then converts to pixels. For
		// example, a 720 px screen at density 2 is 360 dip, so 106 dip becomes 106*360/320.5*2 ≈
		// 238.1 px.
		return dip*currentScreenWidthDip/orignalScreenWidthDip*currentDesity;
	}
	
	// specify UI parameters;
	private void initUIParameters(){
		if (mWidgetUIParamHashMap == null) 
		{
			mWidgetUIParamHashMap = new HashMap();
		}
		
		mWidgetUIParamHashMap.put(TITLE_HEIGHT,		getHeightPixelFromDip(48));				// 48
		mWidgetUIParamHashMap.put(STAR_ITEM_WIDTH,	getWidthPixelFromDip(106));				// 106
		
	}
	
	public int getWidgetPxValue(int widgetType){
		// Adding 0.5 before truncating rounds to the nearest pixel. A type not in the map makes
		// the unboxing throw.
		return (int) ((Float)mWidgetUIParamHashMap.get(widgetType)+0.5f);
	}
	
	public void initAdapter(){
		currentDesity = ScreenUtil.getInstance().getScreenDensity();
		currentDensityDpi=ScreenUtil.getInstance().getScreenDensitydpi();
		currentScreenWidth=ScreenUtil.getInstance().getScreenWidth();
		currentScreenWidthDip=currentScreenWidth/currentDesity;
		initUIParameters();			
	}
}
