package com.melnolin.library.weibo.tqq.service;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

/**
 * 腾讯微博API接口
 *
 */
public interface TweiboApi {
    /**
     * 获取自己微博列表
     */
    public void getHomeTimeline(HashMap<String, String> params, AsyncHttpResponseHandler responseHandler);

    /**
     * 发表腾讯微博
     */
    public void addStatus(HashMap<String, String> params, AsyncHttpResponseHandler responseHandler);

    /**
     * 发表图片腾讯微博
     */
    public void addStatusWithImgUrl(HashMap<String, String> params, AsyncHttpResponseHandler responseHandler);

    /**
     * 获取腾讯微博自己信息
     */
    public void getCurrentUserInfo(HashMap<String, String> params, AsyncHttpResponseHandler responseHandler);
}
