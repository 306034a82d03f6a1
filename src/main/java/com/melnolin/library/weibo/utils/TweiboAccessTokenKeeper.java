/*
 * Saves a Tencent Weibo OAuth v2 token in the tweibo_token_store preferences file and rebuilds a
 * TweiboOAuthV2 from it, returning null when a required field is missing. clear empties the file.
 * Unlike the Sina and QQ Zone keepers, it stands outside their class hierarchy and keeps its file
 * name private.
 */
package com.melnolin.library.weibo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melnolin.library.utils.SharedPreferencesCompat;
import com.melnolin.library.weibo.tqq.TweiboOAuthV2;

public class TweiboAccessTokenKeeper {
	private static final String PREFERENCES_NAME = "tweibo_token_store";

	/**
	 * 保存access_token到SharedPreferences
	 */
	public static void keepAccessToken(Context context, TweiboOAuthV2 tweiboOAuthV2) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("access_token", tweiboOAuthV2.getAccessToken());
		editor.putLong("expires_in", tweiboOAuthV2.getExpiresIn());
		editor.putString("openid", tweiboOAuthV2.getOpenid());
		editor.putString("openkey", tweiboOAuthV2.getOpenkey());
		editor.putString("refresh_token", tweiboOAuthV2.getRefreshToken());
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 从SharedPreferences中读取access_token
	 */
	public static TweiboOAuthV2 readAccessToken(Context context) {
		// Restores the access token, expiry, openid and openkey; every other field of the new
		// object keeps its default.
		TweiboOAuthV2 tweiboOAuthV2 = new TweiboOAuthV2();
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		tweiboOAuthV2.setAccessToken(sharedPreferences.getString("access_token", ""));
		tweiboOAuthV2.setExpiresIn(sharedPreferences.getLong("expires_in", 0));
		tweiboOAuthV2.setOpenid(sharedPreferences.getString("openid", ""));
		tweiboOAuthV2.setOpenkey(sharedPreferences.getString("openkey", ""));
		// Validity needs a non-empty access_token, openid and openkey plus a positive expires_in.
		// The expiry is only checked for being positive, not compared with the clock, so a stored
		// 7200 passes.
		if (TextUtils.isEmpty(tweiboOAuthV2.getAccessToken())
				|| TextUtils.isEmpty(tweiboOAuthV2.getOpenid())
				|| TextUtils.isEmpty(tweiboOAuthV2.getOpenkey())
				|| tweiboOAuthV2.getExpiresIn() <= 0) {
			return null;
		}
		return tweiboOAuthV2;
	}

	/**
	 * 清空SharedPreferences
	 */
	public static void clear(Context context) {
		// Removes every key, so the next readAccessToken returns null.
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}
}
