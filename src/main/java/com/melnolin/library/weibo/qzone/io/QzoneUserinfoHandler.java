/*
 * Maps the user-info reply onto QzoneUserInfo with the shared Gson from GsonUtil and passes it to
 * onSuccess(QzoneUserInfo), which subclasses override. The JSON-level onSuccess is final.
 */
package com.melnolin.library.weibo.qzone.io;

import com.google.gson.Gson;
import com.melnolin.library.melnolin.io.GsonUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melnolin.library.weibo.qzone.io.model.QzoneUserInfo;

import org.json.JSONObject;

public class  QzoneUserinfoHandler extends JsonHttpResponseHandler{

	@Override
	public final void onSuccess(JSONObject jsonObject) {
        try {
            Gson gson = GsonUtil.getInstance().getGson();
            // The object goes through its string form because Gson parses text, not org.json
            // objects.
            QzoneUserInfo qzoneUserInfo  = gson.fromJson(jsonObject.toString(), QzoneUserInfo.class);
            // A null result is treated like a parse error and reported through onFailure.
            if(qzoneUserInfo != null){
                onSuccess(qzoneUserInfo);
            }else{
                onFailure(new RuntimeException("QzoneUserInfo data is null"), "QzoneUserinfoHandler pargeJson error");
            }
        }catch (Exception e){
            onFailure(e, "QzoneUserinfoHandler pargeJson error");
        }
	}

    public void onSuccess(QzoneUserInfo qzoneUserInfo){}

    @Override
    public void onFailure(final Throwable e, String msg) {}

    @Override
    public void onStart() {}

    @Override
    public void onFinish() {}

}
