package com.melnolin.library.weibo.sina;

import android.text.TextUtils;

/**
 * A Sina Weibo access token: the token, the signed-in user's id and when it expires (absolute
 * time in milliseconds).
 */
public class SinaAccessToken {
	private String token = "";
	private String userId = "";
	private long expiresTime = 0;

	public SinaAccessToken() {
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/** The lifetime in seconds, as the sign-in reply gives it. */
	public void setExpiresIn(String seconds) {
		if (!TextUtils.isEmpty(seconds)) {
			setExpiresTime(System.currentTimeMillis() + Long.parseLong(seconds.trim()) * 1000);
		}
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
