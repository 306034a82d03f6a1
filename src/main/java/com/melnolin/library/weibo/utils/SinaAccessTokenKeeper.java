/*
 * Persists one Sina Weibo access token in the sina_token_store preferences file and reads it back,
 * and clear empties that file. keepAccessToken writes the same three keys that readAccessToken
 * reads, so their names must change together. Every write goes through
 * SharedPreferencesCompat.apply.
 */
package com.melnolin.library.weibo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melnolin.library.utils.SharedPreferencesCompat;
import com.melnolin.library.weibo.sina.SinaAccessToken;

public class SinaAccessTokenKeeper {
    protected static final String PREFERENCES_NAME = "sina_token_store";

    /**
     * 保存新浪微博Token数据
     */
    public static void keepAccessToken(Context context, SinaAccessToken accessToken) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", accessToken.getToken());
        editor.putLong("expiresTime", accessToken.getExpiresTime());
        editor.putString("uid", accessToken.getUserId());
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 读取新浪微博Token数据
     */
    public static SinaAccessToken readAccessToken(Context context) {
        SinaAccessToken accessToken = new SinaAccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        accessToken.setToken(pref.getString("token", ""));
        accessToken.setExpiresTime(pref.getLong("expiresTime", 0));
        accessToken.setUserId(pref.getString("uid", ""));

        // Returns null rather than a half-filled token: missing keys come back as an empty string
        // or 0, so a store that was never written or has been cleared fails here. Example: an
        // expiresTime of 0 gives null even when token and uid are set.
        if (TextUtils.isEmpty(accessToken.getToken())
                || accessToken.getExpiresTime() <= 0
                || TextUtils.isEmpty(accessToken.getUserId())) {
            return null;
        }
        return accessToken;
    }

    /**
     * 清空新浪微博Token数据
     */
    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }
}
