/*
 * Declares Weixin sharing of web pages and music either to a single chat or to the timeline; the
 * implementation needs initialWeixinApiClient called before any share method.
 */
package com.melnolin.library.weibo.utils;

import android.content.Context;
import android.graphics.Bitmap;

public interface WeixinManager {
    void initialWeixinApiClient(Context context);

    void shareWeb2Friend(String title, String description, Bitmap thumb, String url);

    void shareMusic2Friend(String title, String description, Bitmap thumb, String musicDataUrl, String musicUrl);

    void shareWeb2Friends(String title, String description, Bitmap thumb, String url);

    void shareMusic2Friends(String title, String description, Bitmap thumb, String musicDataUrl, String musicUrl);
}
