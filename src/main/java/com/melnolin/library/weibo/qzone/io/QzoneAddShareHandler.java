/*
 * Reads the reply of the share call and reports a plain yes or no to subclasses through
 * onSuccess(boolean). The JSON object is turned back into text and read key by key. Only a msg
 * value of exactly ok counts as success, and every other key is skipped.
 */
package com.melnolin.library.weibo.qzone.io;

import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONObject;

public class  QzoneAddShareHandler extends JsonHttpResponseHandler{

	@Override
	public final void onSuccess(int statusCode, JSONObject jsonObject) {
       JsonReader jsonReader = null;
       boolean isSuccess = false;
        try {
            StringReader stringReader = new StringReader(jsonObject.toString());
            jsonReader = new JsonReader(stringReader);
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                if (nextName.equalsIgnoreCase("msg")) {
                    String msg = jsonReader.nextString();
                    if(!TextUtils.isEmpty(msg) && (msg.equals("ok"))){
                        isSuccess = true;
                    }else{
                        isSuccess = false;
                    }
                }else{
                    // The value must be consumed here so that the reader is positioned on the next
                    // name.
                    jsonReader.skipValue();
                }
            }
        }catch(Exception e){
            onFailure(e, "QzoneAddShareHandler onSuccess　error");
        }finally {
            try {
                jsonReader.endObject();
            }catch (Exception e){
                onFailure(e, "QzoneAddShareHandler onSuccess　error");
            }
        }
        // Also runs after onFailure was called above. In that case isSuccess holds whatever was
        // set before the error, which is false if no msg was read.
        onSuccess(isSuccess);
	}
	
	public void onSuccess(boolean isSuccess){}
	
    @Override
    public void onFailure(final Throwable e, String msg) {}

    @Override
    public void onStart() {}

    @Override
    public void onFinish() {}

}
