/*
 * Builds parameters for QQ Zone calls and sends them through QzoneApiImpl. One instance is shared
 * via QzoneAPIServiceHolder, and setAccessToken must run before any request because each request
 * reads the stored token. getQzoneOpenId needs only the token. The open id it yields must be set
 * on the token before addShare or getSimpleUserInfo is called.
 */
package com.melnolin.library.weibo.qzone.io.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melnolin.library.weibo.qzone.QzoneAccessToken;
import com.melnolin.library.weibo.qzone.io.QzoneUserinfoHandler;

import java.util.HashMap;

public class QzoneAPIService {

    private QzoneApi mQzoneApiClinet;

    private QzoneAccessToken mToken;

    /**
     * Package-private, so only code in this package, such as the holder, can create an instance.
     */
    QzoneAPIService() {
        mQzoneApiClinet = new QzoneApiImpl();
    }

    public static QzoneAPIService getInstance() {
        return QzoneAPIServiceHolder.INSTANCE;
    }

    /**
     * 分享日志
     *
     * @param title
     * @param comment
     * @param url
     * @param summary
     * @param images
     * @param handler
     */
    public void addShare(String title, String url, String comment, String summary, String images, AsyncHttpResponseHandler handler) {
        HashMap params = getCommonParams();
        params.put("title", title);
        params.put("url", url);
        params.put("comment", comment);
        params.put("summary", summary);
        params.put("images", images);
        mQzoneApiClinet.addShare(params, handler);
    }

    /**
     * Each request built here carries the token, the app key and the token's open id, which stays
     * null until setOpenId is called.
     */
    public HashMap getCommonParams() {
        HashMap params = new HashMap();
        params.put("access_token", mToken.getToken());
        params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
        params.put("openid", mToken.getOpenId());
        return params;
    }


    /**
     * 获取QQ openid
     *
     * @param handler
     */
    public void getQzoneOpenId(AsyncHttpResponseHandler handler) {
        HashMap params = new HashMap();

        params.put("access_token", mToken.getToken());
        mQzoneApiClinet.getOpenId(params, handler);
    }

    /**
     * 获取用户个人信息
     *
     * @param handler
     */
    public void getSimpleUserInfo(QzoneUserinfoHandler handler) {
        HashMap params = getCommonParams();

        mQzoneApiClinet.getSimpleUserInfo(params, handler);
    }

    public void setAccessToken(QzoneAccessToken token) {
        this.mToken = token;
    }

}
