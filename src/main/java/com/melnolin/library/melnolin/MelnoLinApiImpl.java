/*
 * Implements the client on top of BaseAPIClient by picking a host and path for each call. Music
 * and search calls use the doGet/doPost overloads that take only a path, prefixed with /1001.
 * Account calls pass API_USER_SERVER_URL explicitly as the host, with paths under /1003. The
 * constructor assigns the inherited API_SERVER_URL, and results reach the caller only through the
 * handler.
 */
package com.melnolin.library.melnolin;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melnolin.library.util.http.BaseAPIClient;

import java.util.HashMap;

import org.apache.http.Header;

public class MelnoLinApiImpl extends BaseAPIClient implements MelnoLinApi{

    private static final String API_USER_SERVER_URL = "http://user.api.streaming.example";
    private static final String API_VERSION = "/1003";

    public MelnoLinApiImpl() {
        // API_SERVER_URL belongs to BaseAPIClient, so this class sets its value on construction
        // instead of declaring it.
        API_SERVER_URL = "http://music.api.streaming.example";
    }

    public void baseGetRequest(String url, HashMap<String, String> params, AsyncHttpResponseHandler handler) {
        // url must carry its own leading slash; for example "/top" becomes "/1001/top", because
        // nothing is inserted between the prefix and url.
        doGet("/1001"+url, params, handler);
    }

    public void basePostRequest(String url, HashMap<String, String> params, AsyncHttpResponseHandler handler) {
        doPost("/1001"+url, params, handler);
    }

    @Override
    public void login(HashMap<String, String> params, Header cookieHeaders, AsyncHttpResponseHandler handler) {
        String add = "/1003/oauth2/access_token?client_id=YOUR_CLIENT_ID&redirect_uri=http%3A%2F%2Fmusic.api.streaming.example%2Foauthcallback%2Fcallback.php&grant_type=password";
        // The query part is fixed and already percent-encoded; caller credentials come only from
        // params and the cookie header.
        doPost(API_USER_SERVER_URL, add, params, cookieHeaders, handler, false);
    }

    @Override
    public void register(HashMap<String, String> params, Header cookieHeaders, AsyncHttpResponseHandler handler) {
        String add = "/1003/oauth2/regist?client_id=YOUR_CLIENT_ID&redirect_uri=http%3A%2F%2Fmusic.api.streaming.example%2Foauthcallback%2Fcallback.php";
        doPost(API_USER_SERVER_URL, add, params, cookieHeaders, handler, false);
    }

    @Override
    public void getVerifyImg(AsyncHttpResponseHandler handler) {
        String add = "/1003/oauth2/verify";
        // Passing null params means the verification image request carries no query values.
        doGet(API_USER_SERVER_URL, add, null, handler);
    }

    @Override
    public void oauthLogin(HashMap<String, String> params, AsyncHttpResponseHandler handler) {
        String add = "/1003/oauth2/bind";
        doGet(API_USER_SERVER_URL, add, params, handler);
    }

    @Override
    public void getRecommendSongs(String url, HashMap<String, String> params, AsyncHttpResponseHandler handler) {
        doGet("/1001"+url, params, handler);
    }

    @Override
    public void search(HashMap<String, String> params, AsyncHttpResponseHandler handler) {
        String add = "/1001/search/103/00/0/3";
        doPost(add, params, handler);
    }

}
