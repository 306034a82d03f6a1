/*
 * Maps each TweiboApi method to an HTTP verb and path under the Tencent Weibo API root set in the
 * constructor, leaving parameter handling and response delivery to BaseAPIClient and the caller's
 * handler.
 */
package com.melnolin.library.weibo.tqq.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melnolin.library.util.http.BaseAPIClient;

import java.util.HashMap;

public class TweiboAPIimpl extends BaseAPIClient implements TweiboApi{
	public TweiboAPIimpl() {
		// API_SERVER_URL is inherited from BaseAPIClient and is set here, before any request
		// method can run.
		API_SERVER_URL= "https://open.t.qq.com/api";
	}

	@Override
	public void getHomeTimeline(HashMap<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
	}

	@Override
	public void addStatus(HashMap<String, String> params,AsyncHttpResponseHandler responseHandler) {
		doPost("/t/add", params, responseHandler);
	}

	@Override
	public void getCurrentUserInfo(HashMap<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		doGet("/user/info",params,responseHandler);
	}

	@Override
	public void addStatusWithImgUrl(HashMap<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		doPost("/t/add_pic_url",params,responseHandler);
	}

}
