package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's factory. Its API keeps the registered app id and the last request
 * it was handed (lastRequest), which is where a share ends on this device.
 */
public class WXAPIFactory {
	/** The last request any API was handed. */
	public static SendMessageToWX.Req lastRequest;

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private String registered = appId;

			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			public void unregisterApp() {
				registered = null;
			}

			public boolean openWXApp() {
				return registered != null;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				if (registered == null) {
					return false;
				}
				lastRequest = req;
				return true;
			}
		};
	}
}
