/*
 * Turns a JSON reply into a boolean callback: a "ret" of 0, which includes a missing "ret" under
 * optInt, calls onSuccess(true), and any other value calls onFailure.
 */
package com.melnolin.library.weibo.tqq.io;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class TweiboAddStatusHandler extends JsonHttpResponseHandler{

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		int code = response.optInt("ret");
		if(code == 0)
			onSuccess(true);
		else
			onFailure(new RuntimeException("腾讯微博分享失败"),"腾讯微博分享失败");
	}
	
	public void onSuccess(boolean result){
		
	}
	
}
