package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's share request.
 */
public class SendMessageToWX {
	public static class Req {
		/** To a chat. */
		public static final int WXSceneSession = 0;
		/** To Moments. */
		public static final int WXSceneTimeline = 1;
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
