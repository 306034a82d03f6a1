/*
 * Starts login on one of three platforms. Each entry first records the platform as current on the
 * Weibo singleton. It then launches OauthActivity with that platform's enum ordinal, or, for Sina
 * when an SsoHandler is given, passes authorization to the handler with the callback.
 */
package com.melnolin.library.utils;

import android.app.Activity;

import com.melnolin.library.weibo.OauthActivity;
import com.melnolin.library.weibo.sina.Weibo;
import com.melnolin.library.weibo.sina.Weibo.OauthPlatform;
import com.melnolin.library.weibo.sina.sso.SsoHandler;
import com.melnolin.library.weibo.sina.sso.WeiboSsoLoginListener;

public class OAuthUtil {
	private OAuthUtil(){}
	
	public static void qzoneOauth(Activity context) {
		Weibo.getInstance().setCurrentOauthPlatform(OauthPlatform.QZONE);
		OauthActivity.lunch(context,OauthPlatform.QZONE.ordinal());
	}

	public static void sinaOauth(Activity context) {
		sinaOauth(context, null, null);
	}

	public static void sinaOauth(Activity context, SsoHandler ssoHander,
			WeiboSsoLoginListener callBack) {
		Weibo.getInstance().setCurrentOauthPlatform(OauthPlatform.SINA);
		// The context is read only on this null-handler path, where OauthActivity is launched.
		if (ssoHander == null) {
			OauthActivity.lunch(context,OauthPlatform.SINA.ordinal());
		}else{
			ssoHander.authorize(callBack);
		}
	}
	
	public static void sinaSsoOauth(SsoHandler ssoHander,
			WeiboSsoLoginListener callBack) {
		// No context is passed, so this relies on the handler branch of sinaOauth.
		sinaOauth(null, ssoHander, callBack);
	}

	public static void tweiboOauth(Activity context) {
		Weibo.getInstance().setCurrentOauthPlatform(OauthPlatform.TWEIBO);
		OauthActivity.lunch(context,OauthPlatform.TWEIBO.ordinal());
	}
}
