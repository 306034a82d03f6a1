/*
 * Parses an album list in two passes. First the whole object is read as OMApiResponse, only to
 * check the API success flag. Then the array under key INFOALBUM is read into ArrayList<Album>
 * through a TypeToken. Every failure, including a missing key or a null list, reaches onFailure
 * with a fixed message.
 */
package com.melnolin.library.melnolin.io;

import com.google.gson.reflect.TypeToken;
import com.melnolin.library.melnolin.io.model.Album;
import com.melnolin.library.melnolin.io.model.OMApiResponse;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumsHandler extends JsonHttpResponseHandler{

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
    	try {
    		OMApiResponse mresponse = GsonUtil.getInstance().getGson().fromJson(response.toString(), OMApiResponse.class);
            if(mresponse.isAPISuccessed()) {
            	// The anonymous TypeToken subclass keeps the generic element type, which Gson
            	// needs in order to build Album objects rather than plain maps.
            	Type type = new TypeToken<ArrayList<Album>>(){}.getType();
            	JSONArray albumsJson = response.getJSONArray(MelnoLinApiMap.INFOALBUM);
            	
                ArrayList<Album> albumList = GsonUtil.getInstance().getGson().fromJson(albumsJson.toString(), type);
                if(albumList != null) {
                    onSuccess(albumList);
                } else throw new RuntimeException("ArrayList<Album> data is null");
            } else throw new RuntimeException("API server response error");
        } catch(Exception e){
            onFailure(e,"AlbumsHandler parseJson error");
        }
    }
    
    public void onSuccess(ArrayList<Album> albumList){};
}
