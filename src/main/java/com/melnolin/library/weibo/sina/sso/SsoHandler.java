package com.melnolin.library.weibo.sina.sso;

import com.melnolin.library.weibo.sina.WeiboException;

/**
 * Sina Weibo single sign-on through the Sina Weibo app. That app is not on this device, so
 * authorize reports it to the listener, as the SDK does when the app is missing.
 */
public class SsoHandler {

	public void authorize(WeiboSsoLoginListener listener) {
		listener.onWeiboException(new WeiboException("Sina Weibo app not installed"));
	}
}
