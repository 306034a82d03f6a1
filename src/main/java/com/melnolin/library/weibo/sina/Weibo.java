package com.melnolin.library.weibo.sina;

/**
 * Which platform a sign-in is for, and the request codes its sign-in page answers under (apart
 * from the camera, gallery and crop codes 0, 1 and 2 of the same screen).
 */
public class Weibo {
	public enum OauthPlatform {
		SINA, QZONE, TWEIBO
	}

	/** Indexed by OauthPlatform.ordinal(). */
	public static int[] oauthRequestCode = { 1001, 1002, 1003 };
	private static Weibo instance = new Weibo();
	private OauthPlatform currentOauthPlatform;

	public static Weibo getInstance() {
		return instance;
	}

	public void setCurrentOauthPlatform(OauthPlatform platform) {
		this.currentOauthPlatform = platform;
	}
}
