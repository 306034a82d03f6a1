/*
 * Application subclass that creates one SinaApi instance in its constructor and publishes itself
 * through a static INSTANCE set in onCreate, where it also hands itself to OauthService. Other
 * code reaches the API through getInstance().getSinaApiServer().
 */
package com.melnolin.library;

import android.app.Application;
import android.util.Log;

import com.melnolin.library.utils.OauthService;
import com.melnolin.library.weibo.sina.io.service.SinaApi;
import com.melnolin.library.weibo.sina.io.service.SinaApiImpl;

public class MelnolinLibApplication extends Application {
	
	private static MelnolinLibApplication INSTANCE;
	private static final String TAG = MelnolinLibApplication.class.getSimpleName();
	private SinaApi sinaApiServer;
	public SinaApi getSinaApiServer() {
		return sinaApiServer;
	}

	public MelnolinLibApplication() {
		sinaApiServer = new SinaApiImpl();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static MelnolinLibApplication getInstance() {
		return INSTANCE;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		OauthService.getInstance().initialOauthInfo(this);
		
	    Log.v(TAG, "oncreate");		
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
