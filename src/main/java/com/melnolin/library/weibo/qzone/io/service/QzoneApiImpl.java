/*
 * Sends QQ Zone calls to the server set in API_SERVER_URL through the BaseAPIClient helpers.
 * Sharing is a POST to /share/add_share, and the open id and user info are fetched with GETs.
 */
package com.melnolin.library.weibo.qzone.io.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melnolin.library.util.http.BaseAPIClient;

import java.util.HashMap;

/**
 *
 * QZONE 开放平台 API 调用
 *
 */
public class QzoneApiImpl extends BaseAPIClient implements QzoneApi {
    public QzoneApiImpl() {
        API_SERVER_URL = "https://graph.qq.com";
    }

    @Override
    public void addShare(HashMap params, AsyncHttpResponseHandler handler) {
        String url = "/share/add_share";
        doPost(url, params, handler, true);
    }

    @Override
    public void getOpenId(HashMap params, AsyncHttpResponseHandler handler) {
        String url = "/oauth2.0/me";
        doGet(url, params, handler, true);
    }

    @Override
    public void getSimpleUserInfo(HashMap params, AsyncHttpResponseHandler handler) {
        String url = "/user/get_simple_userinfo";
        // Unlike the other two calls, this one uses the three-argument doGet without the trailing
        // true flag.
        doGet(url, params, handler);
    }

}
