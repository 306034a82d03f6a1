/*
 * Declares the music service client operations: generic GET and POST calls, search, login,
 * registration, the verification image, OAuth binding and recommended songs, each answering
 * asynchronously through the supplied response handler.
 */
package com.melnolin.library.melnolin;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

public interface MelnoLinApi {

    public abstract void baseGetRequest(String url, HashMap<String, String> params, AsyncHttpResponseHandler handler);

    public abstract void basePostRequest(String url, HashMap<String, String> params, AsyncHttpResponseHandler handler);
    
    public abstract void search(HashMap<String, String> params, AsyncHttpResponseHandler handler);
    
    /**
     * Login and register also take a Header of cookies, which the implementation forwards together
     * with the form parameters.
     */
    public abstract void login(HashMap<String, String> params, Header cookieHeaders, AsyncHttpResponseHandler handler);
    
    public abstract void register(HashMap<String, String> params, Header cookieHeaders, AsyncHttpResponseHandler handler);
    
    public abstract void getVerifyImg(AsyncHttpResponseHandler handler);
    
    public abstract void oauthLogin(HashMap<String, String> params, AsyncHttpResponseHandler handler);
    
    public abstract void getRecommendSongs(String url, HashMap<String, String> params, AsyncHttpResponseHandler handler);

}
