/*
 * Maps the user-info JSON reply onto SinaUserInfo with the shared Gson instance and passes it to
 * the overridable onSuccess(SinaUserInfo); the other callbacks are empty hooks.
 */
package com.melnolin.library.weibo.sina.io;

import com.melnolin.library.melnolin.io.GsonUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melnolin.library.weibo.sina.io.model.SinaUserInfo;

import org.json.JSONObject;

public class SinaUserinfoHandler extends JsonHttpResponseHandler {

    public void onStart() {
    }


    public void onSuccess(int statusCode, JSONObject response) {
        try {
            SinaUserInfo userInfo = GsonUtil.getInstance().getGson().fromJson(response.toString(),SinaUserInfo.class);

            if(userInfo != null){
                onSuccess(userInfo);
                return;
            }

            //抛出异常
            throw new RuntimeException("SinaUserInfo data is null");
        } catch (Exception e) {
            // The catch also receives the RuntimeException thrown for a null result, so parse
            // failures and an empty result both reach onFailure with the same message.
            onFailure(e, "SinaUserinfoHandler parse error");
        }
    }

    public void onSuccess(SinaUserInfo userInfo){

    }

    public void onFailure(Throwable e, String errorResponse) {
    }

    public void onFinish() {
    }
}
