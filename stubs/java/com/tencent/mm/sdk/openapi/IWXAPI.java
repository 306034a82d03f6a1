package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API (WeChat is not on this device): the calls the app makes.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	void unregisterApp();

	boolean openWXApp();

	/** Hands a share to WeChat; true when it is taken. */
	boolean sendReq(SendMessageToWX.Req req);
}
