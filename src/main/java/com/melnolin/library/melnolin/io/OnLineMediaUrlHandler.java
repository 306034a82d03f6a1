/*
 * Finds a playable media URL in a reply. After the OMApiResponse success check, it scans
 * infoMapMsg for the first entry whose pname is url and passes that entry's pvalue to
 * onSuccess(String). A failed flag, an absent or empty message list, or an empty URL all end in
 * onFailure.
 */
package com.melnolin.library.melnolin.io;

import android.text.TextUtils;

import com.melnolin.library.melnolin.io.model.OMApiMessage;
import com.melnolin.library.melnolin.io.model.OMApiResponse;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class OnLineMediaUrlHandler extends JsonHttpResponseHandler{

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		try {
            OMApiResponse mresponse = GsonUtil.getInstance().getGson().fromJson(response.toString(), OMApiResponse.class);
            if(mresponse.isAPISuccessed()) {
                String url = null;
                if(mresponse.infoMapMsg != null && !mresponse.infoMapMsg.isEmpty()){
                    for(OMApiMessage msg : mresponse.infoMapMsg) {
                        // The loop stops at the first url entry, so any later one is ignored.
                        if(msg.pname.equals("url")) {
                            url = msg.pvalue;
                            break;
                        }
                    }
                }
                if(!TextUtils.isEmpty(url)){
                    onSuccess(url);
                }else{
                    throw new RuntimeException("getOnlineMediaUrl error");
                }
            } else throw new RuntimeException("API server response error");
        } catch(Exception e){
            onFailure(e,"OnLineMediaUrlHandler parseError");
        }
	}

}
