/*
 * Parses the JSON reply to a status post into a SinaStatus and hands it to the overridable
 * onSuccess(SinaStatus). A parse exception or a null status goes to onFailure instead. The start,
 * finish and typed callbacks do nothing until a subclass overrides them.
 */
package com.melnolin.library.weibo.sina.io;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.melnolin.library.weibo.sina.io.model.SinaStatus;
import com.melnolin.library.weibo.sina.io.model.SinaStatusBuilder;

import org.json.JSONObject;

/**
 * Sina 发布微博
 */
public class SinaUpdateStatusHandler extends JsonHttpResponseHandler {

    public void onStart() {}

    /**
     * Final, so subclasses cannot skip the parsing; they override the typed overload instead.
     */
    public final void onSuccess(int statusCode, JSONObject response) {
       SinaStatus status= null;
       try {
            status = new SinaStatusBuilder().readFromJson(response.toString());
       } catch (Exception e) {
           onFailure(e, "SinaUpdateStatusHandler onSuccess parseJson error");
           return;
       }

       if(status != null){
           onSuccess(status);
           return;
       }

        onFailure(new RuntimeException("SinaStatus data is null"),"SinaUpdateStatusHandler onSuccess parseJson error");
    }

    public void onSuccess(SinaStatus status){}

    public void onFailure(Throwable e, String errorResponse) {}

    public void onFinish() {}
}
