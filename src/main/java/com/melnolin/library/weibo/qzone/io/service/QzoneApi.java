/*
 * Declares the three QQ Zone calls. Each call takes a raw parameter map and reports the reply
 * through the given response handler.
 */
package com.melnolin.library.weibo.qzone.io.service;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

/**
 * 
 * Qzone 相关接口 调用
 * 
 */
public interface QzoneApi {

    public void addShare(HashMap params, AsyncHttpResponseHandler handler);

    public void getOpenId(HashMap params, AsyncHttpResponseHandler handler);

    public void getSimpleUserInfo(HashMap params, AsyncHttpResponseHandler handler);

}
