/*
 * Contract between SinaAPIService and the HTTP layer. Each method takes a prepared parameter map,
 * including access_token, and sends one Weibo request whose reply goes to the given handler.
 */
package com.melnolin.library.weibo.sina.io.service;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

public interface SinaApi {
    void getCurrentUserinfo(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler);
    void getFriendsTimeline(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler);
    void getPublicTimeline(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler);
    void updateStatus(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler);
    void updateStatusWithImgUrl(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler);
}
