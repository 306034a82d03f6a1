/*
 * Stores and reads a QQ Zone access token in its own preferences file, keeping the shape of
 * SinaAccessTokenKeeper but saving openId where the Sina keeper saves uid. Its static methods hide
 * rather than override the parent's, so which file is used depends on the class named at the call
 * site, not on any object.
 */
package com.melnolin.library.weibo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melnolin.library.utils.SharedPreferencesCompat;
import com.melnolin.library.weibo.qzone.QzoneAccessToken;
import com.melnolin.library.weibo.sina.SinaAccessToken;

public class QzoneAccessTokenKeeper extends SinaAccessTokenKeeper {
    /**
     * Hides the parent's constant; methods declared in SinaAccessTokenKeeper keep using their own
     * value.
     */
    protected static final String PREFERENCES_NAME = "qzone_token_store";

    /**
     * 保存QQ空间Token数据
     */
    public static void keepAccessToken(Context context, QzoneAccessToken accessToken) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", accessToken.getToken());
        editor.putLong("expiresTime", accessToken.getExpiresTime());
        // The key names here must match the ones read in readQzoneAccessToken.
        editor.putString("openId", accessToken.getOpenId());
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 读取QQ空间Token数据
     */
    public static QzoneAccessToken readQzoneAccessToken(Context context) {
        QzoneAccessToken qzoneAccessToken = new QzoneAccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        qzoneAccessToken.setToken(pref.getString("token", ""));
        qzoneAccessToken.setExpiresTime(pref.getLong("expiresTime", 0));
        qzoneAccessToken.setOpenId(pref.getString("openId", ""));
        // The token counts as absent, giving null, when the token or openId is empty or the expiry
        // is zero or negative, which is also what a store that was never written yields through
        // the defaults.
        if (TextUtils.isEmpty(qzoneAccessToken.getToken())
                || qzoneAccessToken.getExpiresTime() <= 0
                || TextUtils.isEmpty(qzoneAccessToken.getOpenId())) {
            return null;
        }
        return qzoneAccessToken;
    }

    /** Clears the QQ Zone store; the Sina one named the same clears sina_token_store. */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND).edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 读取Token数据
     */
    public static SinaAccessToken readAccessToken(Context context) {
        // Returns a QzoneAccessToken through its SinaAccessToken supertype, so a caller expecting
        // the Sina type still gets QQ Zone data, or null when nothing valid is stored.
        return readQzoneAccessToken(context);
    }
}
