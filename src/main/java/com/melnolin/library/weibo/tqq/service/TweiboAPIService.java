/*
 * Sends Tencent Weibo requests through one shared service instance. Each public request method
 * takes the token parameter map from the stored TweiboOAuthV2, adds its own fields, and hands the
 * map and the caller's handler to the TweiboApi implementation, which makes the HTTP call.
 * setAccessToken must run before any request method, because those methods read mTweiboOAuth
 * without a null check.
 */
package com.melnolin.library.weibo.tqq.service;

import com.melnolin.library.weibo.tqq.TweiboOAuthV2;
import com.melnolin.library.weibo.tqq.io.TweiboAddStatusHandler;
import com.melnolin.library.weibo.tqq.io.TweiboUserinfoHandler;

import java.util.HashMap;

/**
 * 腾讯微博API调用
 *
 */
public class TweiboAPIService {

    /**
     * Holder idiom: the holder class is loaded, and the instance created, only on the first call,
     * and class initialization runs once, so concurrent first calls get the same object.
     */
    public static TweiboAPIService getInstance() {
        return TweiboAPIServiceHolder.INSTANCE;
    }

    /**
     * Package-private, so other classes in this package can still create instances apart from the
     * shared one.
     */
    TweiboAPIService() {}
    //腾讯微博API接口
    private TweiboApi mTweiboApi = new TweiboAPIimpl();

    //腾讯微博验证过的OAuth
    private TweiboOAuthV2 mTweiboOAuth;

    /**
     * 获取腾讯微博验证过的OAuth
     */
    public TweiboOAuthV2 getAccessToken() {
        return mTweiboOAuth;
    }

    /**
     * 设置腾讯微博验证过的OAuth
     */
    public void setAccessToken(TweiboOAuthV2 mTweiboOAuth) {
        this.mTweiboOAuth = mTweiboOAuth;
    }

    /**
     * 发表腾讯微博
     */
    public void addStatus(String content, TweiboAddStatusHandler resultHandler) {
        HashMap<String, String> params = mTweiboOAuth.getTokenParamsList();
        params.put("content", content);
        mTweiboApi.addStatus(params, resultHandler);
    }

    /**
     * 发表图片腾讯微博
     * @param content    腾讯微博内容
     * @param imgUrl     需要分享图片的url
     * @param resultHandler
     */
    public void addStatusWithImgUrl(String content, String imgUrl, TweiboAddStatusHandler resultHandler) {
        HashMap<String, String> params = mTweiboOAuth.getTokenParamsList();
        params.put("content", content);
        // Both keys go into the same map as the token fields, so the request carries token fields,
        // content and pic_url together.
        params.put("pic_url", imgUrl);
        mTweiboApi.addStatusWithImgUrl(params, resultHandler);
    }

    /**
     * 获取腾讯微博用户信息
     */
    public void getCurrentUserInfo(TweiboUserinfoHandler resultHandler) {
        // User info needs only the token fields, passed unchanged to the GET call.
        HashMap<String, String> params = mTweiboOAuth.getTokenParamsList();
        mTweiboApi.getCurrentUserInfo(params, resultHandler);
    }

    private static class TweiboAPIServiceHolder {
        static TweiboAPIService INSTANCE = new TweiboAPIService();

        private TweiboAPIServiceHolder() {
        }
    }
}
