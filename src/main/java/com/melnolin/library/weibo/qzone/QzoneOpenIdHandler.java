/*
 * Turns the open-id reply of the QQ Zone API into an open id and delivers it through the
 * single-string onSuccess callback. The reply is trimmed to its JSON object and read for openid
 * and client_id, and both values are checked before success is reported.
 */
package com.melnolin.library.weibo.qzone;

import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.StringReader;

/**
 * 
 * 获取qzone用户openId 处理类
 * 
 */
public class QzoneOpenIdHandler extends AsyncHttpResponseHandler{
    public void onSuccess(int statuCode, String content) {
        String openid = null;
        String clinetId = null;
        try {
            if(content.indexOf("{\"client_id\"")!= -1){
                // Keeps the text from the first opening brace through the last closing brace, so a
                // reply of callback( {"client_id":"A","openid":"B"} ); becomes just the object.
                content = content.substring(content.indexOf("{"), content.lastIndexOf("}") + 1);
                if (!TextUtils.isEmpty(content)) {
                    StringReader stringReader = new StringReader(content);
                    JsonReader jsonReader = new JsonReader(stringReader);
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String name = jsonReader.nextName();
                        if (name.equalsIgnoreCase("openid")) {
                            openid = jsonReader.nextString();
                        }else if(name.equalsIgnoreCase("client_id")){
                            clinetId = jsonReader.nextString();
                        }
                    }
                }
            }
        }catch (Exception e){
            onFailure(e, "QzoneOpenIdHandler onSuccess parseError");
            return;
        }
        // Fails when the client_id marker was absent, when either key was missing, or when the
        // client id differs from the app id that QzoneAPIService also sends as oauth_consumer_key.
        if(TextUtils.isEmpty(openid) || TextUtils.isEmpty(clinetId) || !clinetId.equals("YOUR_QQ_APP_ID")){
            onFailure(new RuntimeException("QzoneOpenIdHandler parse openId error"), "QzoneOpenIdHandler parse openId error");
        }else{
            onSuccess(openid);
        }
    }

}
