/*
 * Extracts an artist list from a reply. OMApiResponse is parsed first only to test success, then
 * the JSONArray at key INFOARTIST is deserialized into ArrayList<Artist> and delivered to
 * onSuccess(ArrayList<Artist>). The library-facing onSuccess is final, so subclasses can hook only
 * the typed overload.
 */
package com.melnolin.library.melnolin.io;

import com.google.gson.reflect.TypeToken;
import com.melnolin.library.melnolin.io.model.Artist;
import com.melnolin.library.melnolin.io.model.OMApiResponse;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtistsHandler extends JsonHttpResponseHandler{

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
    	try {
    		OMApiResponse mresponse = GsonUtil.getInstance().getGson().fromJson(response.toString(), OMApiResponse.class);
            if(mresponse.isAPISuccessed()) {
            	Type type = new TypeToken<ArrayList<Artist>>(){}.getType();
            	// getJSONArray throws JSONException when the key is absent or not an array. The
            	// catch turns that into onFailure, so an empty list reaches onSuccess only when
            	// the key holds [].
            	JSONArray artistsJson = response.getJSONArray(MelnoLinApiMap.INFOARTIST);
                ArrayList<Artist> artistList = GsonUtil.getInstance().getGson().fromJson(artistsJson.toString(), type);
                if(artistList != null) {
                    onSuccess(artistList);
                } else throw new RuntimeException("ArrayList<Artist> data is null");
            } else throw new RuntimeException("API server response error");
        } catch(Exception e){
            onFailure(e,"ArtistsHandler parseJson error");
        }
    }
    
    public void onSuccess(ArrayList<Artist> artistList){};

}
