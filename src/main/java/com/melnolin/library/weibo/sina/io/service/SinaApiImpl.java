/*
 * Maps each SinaApi call to a Weibo REST path under a fixed base URL. Sending is delegated to
 * BaseAPIClient, with doGet for the three reads and doPost for the two posts.
 */
package com.melnolin.library.weibo.sina.io.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melnolin.library.util.http.BaseAPIClient;

import java.util.HashMap;

public class SinaApiImpl extends BaseAPIClient implements SinaApi  {
    public SinaApiImpl(){
        // The endpoint paths passed to the inherited helpers below are relative to this base.
        this.API_SERVER_URL="https://api.weibo.com/2";
    }

    @Override
    public void getCurrentUserinfo(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler) {
        this.doGet("/users/show.json", paramsMap, handler);
    }

    @Override
    public void getFriendsTimeline(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler) {
        this.doGet("/statuses/friends_timeline.json", paramsMap, handler);
    }

    @Override
    public void getPublicTimeline(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler) {
        this.doGet("/statuses/public_timeline.json", paramsMap, handler);
    }

    @Override
    public void updateStatus(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler) {
        doPost("/statuses/update.json", paramsMap, handler);
    }

    @Override
    public void updateStatusWithImgUrl(HashMap<String, String> paramsMap, AsyncHttpResponseHandler handler) {
        // Unlike updateStatus, this passes an extra true argument to doPost.
        doPost("/statuses/upload_url_text.json", paramsMap, handler,true);
    }
}
