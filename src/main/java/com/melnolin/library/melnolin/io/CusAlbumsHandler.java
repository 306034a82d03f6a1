/*
 * Parses the list of CusAlbum entries found under key INFOGEDAN, after checking the API success
 * flag through a first OMApiResponse parse, and logs each stage at verbose level. The library
 * callback is final, so subclasses receive results only through onSuccess(ArrayList<CusAlbum>).
 * Any exception thrown along the way, including one from that callback, is reported through
 * onFailure.
 */
package com.melnolin.library.melnolin.io;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.melnolin.library.melnolin.io.model.CusAlbum;
import com.melnolin.library.melnolin.io.model.OMApiResponse;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CusAlbumsHandler extends JsonHttpResponseHandler {

    private static final String TAG = "CUsAlbumsHandler";
    
    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        try {
        	// The full raw reply is logged before parsing, so a large response produces an equally
        	// large log line.
        	Log.v(TAG, response.toString());
            OMApiResponse mresponse = GsonUtil.getInstance().getGson().fromJson(response.toString(), OMApiResponse.class);
            Log.v(TAG, mresponse.toString());
            if(mresponse.isAPISuccessed()) {
            	Type type = new TypeToken<ArrayList<CusAlbum>>(){}.getType();
            	Log.v(TAG, "GsonUtil :" + GsonUtil.getInstance());
            	JSONArray cusAlbumsJson = response.getJSONArray(MelnoLinApiMap.INFOGEDAN);
                ArrayList<CusAlbum> cusAlbumList = GsonUtil.getInstance().getGson().fromJson(cusAlbumsJson.toString(), type);
                Log.v(TAG, "cusAlbums over parse");
                if(cusAlbumList != null) {
                    onSuccess(cusAlbumList);
                    // Logged only after the callback returns normally.
                    Log.v(TAG, "cusAlbums over callback");
                } else throw new RuntimeException("CusAlbum data is null");
            } else throw new RuntimeException("API server response error");
        } catch(Exception e){
            onFailure(e,"CusAlbumHandler parseJson error");
        }
    }
    
    public void onSuccess(ArrayList<CusAlbum> cusAlbumList){};

}
