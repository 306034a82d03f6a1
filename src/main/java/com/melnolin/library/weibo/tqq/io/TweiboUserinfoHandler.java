package com.melnolin.library.weibo.tqq.io;

import com.melnolin.library.melnolin.io.GsonUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melnolin.library.weibo.tqq.io.model.TweiboUserinfo;

import org.json.JSONObject;

public class TweiboUserinfoHandler extends JsonHttpResponseHandler {
	/**
	 * Codes other than 0 go to onFailure. A missing "data" object or a null result becomes a
	 * RuntimeException, and the cause is dropped.
	 */
	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		int code = response.optInt("ret");
		try {
			if (code == 0) {
				TweiboUserinfo userinfo = GsonUtil.getInstance().getGson()
						.fromJson(
								response.getJSONObject("data").toString(),
								TweiboUserinfo.class);
				if(userinfo == null){
					throw new RuntimeException("TweiboUserinfo data is null");
				}
				onSuccess(userinfo);
			} else {
				onFailure(new RuntimeException("腾讯微博用户信息获取失败"), response.toString());
			}
		} catch (Exception e) {
			throw new RuntimeException("TweiboUserinfoHandler parse error");
		}
	}

	public void onSuccess(TweiboUserinfo userinfo) {

	}
}
