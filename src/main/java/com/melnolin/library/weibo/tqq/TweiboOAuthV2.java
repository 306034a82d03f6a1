/*
 * Holds a Tencent Weibo session and builds the parameters every API call sends. A session counts
 * as valid only while accessToken is non-empty and expiresIn, an absolute time in milliseconds,
 * lies ahead.
 */
package com.melnolin.library.weibo.tqq;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * A Tencent Weibo OAuth 2 session: token, when it expires (absolute milliseconds), openid and
 * openkey, and the parameters each API call carries.
 */
public class TweiboOAuthV2 {
	public static final String APP_KEY = "YOUR_TWEIBO_APP_KEY";
	private String accessToken = "";
	/**
	 * Compared directly with System.currentTimeMillis, so it must be set as an absolute time, not
	 * a lifetime; the default 0 makes the session invalid.
	 */
	private long expiresIn = 0;
	private String openid = "";
	private String openkey = "";
	private String refreshToken = "";
	private String authorizeCode;
	private String msg;
	private int status;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setAuthorizeCode(String authorizeCode) {
		this.authorizeCode = authorizeCode;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * An empty token or an expiry time that has passed both give false.
	 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresIn;
	}

	/** A new map each time: the caller adds the call's own parameters to it. */
	public HashMap<String, String> getTokenParamsList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oauth_consumer_key", APP_KEY);
		params.put("access_token", accessToken);
		params.put("openid", openid);
		params.put("clientip", "");
		params.put("oauth_version", "2.a");
		params.put("scope", "all");
		params.put("format", "json");
		return params;
	}
}
