/*
 * Builds the parameter map for each Weibo call and passes it to a SinaApi client, which sends the
 * request and reports to the caller's handler. One shared instance holds the token string set
 * through setOauth2AccessToken. Every call copies that string into its map, so it must be set
 * before calls are made or the map carries a null access_token. The user-info call reads its uid
 * from OauthService rather than from the token held here.
 */
package com.melnolin.library.weibo.sina.io.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melnolin.library.utils.OauthService;
import com.melnolin.library.weibo.sina.SinaAccessToken;
import com.melnolin.library.weibo.sina.io.SinaUserinfoHandler;

import java.util.HashMap;

/**
 * 新浪微博 接口服务
 */
public class SinaAPIService {

    /**
     * Fixed to SinaApiImpl in the constructor; the rest of the class only calls through the
     * interface.
     */
    private SinaApi mSinaAPIClient;
    private SinaAccessToken oAuth2accessToken;
    private String accessToken;

    /**
     * Package-private, so code outside this package must use getInstance.
     */
    SinaAPIService() {
        mSinaAPIClient = new SinaApiImpl();
    }

    /**
     * The holder class loads on the first call, so the instance is created lazily and class
     * initialisation builds it exactly once.
     */
    public static SinaAPIService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Writes the current token string, possibly null, under access_token; each request method
     * calls this first.
     */
    private void putAccessToken(HashMap<String, String> params){
        params.put("access_token", accessToken);
    }

    public void getCurrentUserInfo(SinaUserinfoHandler handler){
        HashMap<String, String> paramsMap=new HashMap<String, String>();

        putAccessToken(paramsMap);
        // The uid comes from OauthService's stored Sina token, not from the token set on this
        // service, so the two can differ; a null uid is sent as an empty string.
        String uid =  OauthService.getInstance().getSinaAccessToken().getUserId();
        paramsMap.put("uid", uid==null ? "" : uid);

        this.mSinaAPIClient.getCurrentUserinfo(paramsMap, handler);
    }

    public void getFriendsTimeline(AsyncHttpResponseHandler handler){
        // Defaults: 10 items, page 1, since_id 0 and trimmed user objects.
        getFriendsTimeline(10,1,0,true, handler);
    }
    /**
     * 获取好友的微博
     *
     * @param count      返回的记录条数
     * @param page       返回结果的页码
     * @param sinceId    若指定此参数，则返回ID比since_id大的微博（即比since_id时间晚的微博）
     * @param trim_user  为true时user字段仅返回user_id
     * @param handler
     */
    public void getFriendsTimeline(int count, int page, long sinceId, boolean trim_user, AsyncHttpResponseHandler handler) {
        HashMap<String, String> paramsMap=new HashMap<String, String>();

        putAccessToken(paramsMap);
        paramsMap.put("count", String.valueOf(count));
        paramsMap.put("page", String.valueOf(page));
        // since_id is always sent, so the value 0 goes out as "0" rather than being left out.
        paramsMap.put("since_id", String.valueOf(sinceId));

        // When trim_user is false the key is left out entirely rather than sent as 0.
        if(trim_user){
            paramsMap.put("trim_user", "1");
        }

        this.mSinaAPIClient.getFriendsTimeline(paramsMap, handler);
    }

    /**
     * 获取最新公开微博
     *
     * @param count   返回的记录条数
     * @param handler
     */
    public void getPublicTimeLine(final int count, AsyncHttpResponseHandler handler) {

        HashMap<String, String> paramsMap=new HashMap<String, String>();

        putAccessToken(paramsMap);
        paramsMap.put("count", String.valueOf(count));

        this.mSinaAPIClient.getPublicTimeline(paramsMap, handler);
    }

    static class SingletonHolder {
        public static final SinaAPIService INSTANCE = new SinaAPIService();

        private SingletonHolder() {}
    }

    /**
     * Passing null clears the stored accessToken string too.
     */
    public void setOauth2AccessToken(SinaAccessToken oAuth2accessToken) {
        // Both fields are replaced together, so accessToken always matches the token object last
        // set.
        this.oAuth2accessToken = oAuth2accessToken;
        this.accessToken = oAuth2accessToken == null ? null : oAuth2accessToken.getToken();
    }

    /**
     * 发布微博接口
     */
    public void updateStatus(String status, AsyncHttpResponseHandler handler) {
        HashMap<String, String> paramsMap=new HashMap<String, String>();

        putAccessToken(paramsMap);
        paramsMap.put("status", status);

        this.mSinaAPIClient.updateStatus(paramsMap, handler);
    }

    /**
     * 图片url地址发送微博
     * @param status 要发布的微博文本内容
     * @param url pic的图片的URL地址
     * @param handler
     */
    public void updateStatusWithUrlPic(String status, String url, AsyncHttpResponseHandler handler) {
        HashMap<String, String> paramsMap=new HashMap<String, String>();

        putAccessToken(paramsMap);
        paramsMap.put("status", status);
        paramsMap.put("url", url);

        this.mSinaAPIClient.updateStatusWithImgUrl(paramsMap, handler);
    }
}
