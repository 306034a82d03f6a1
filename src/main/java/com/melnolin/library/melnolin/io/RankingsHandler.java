/*
 * Turns a successful JSON reply into Ranking objects: the final onSuccess checks the ret block
 * through OMApiResponse, parses the array under key "106" with Gson, and passes the list to the
 * one-argument onSuccess that subclasses override.
 */
package com.melnolin.library.melnolin.io;

import com.google.gson.reflect.TypeToken;
import com.melnolin.library.melnolin.io.model.OMApiResponse;
import com.melnolin.library.melnolin.io.model.Ranking;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class RankingsHandler extends JsonHttpResponseHandler {

	@Override
	public final void onSuccess(int statusCode, JSONObject jsonObj) {
		try{
			OMApiResponse response = GsonUtil.getInstance().getGson().fromJson(jsonObj.toString(), OMApiResponse.class);
			if(!response.isAPISuccessed()){
				throw new RuntimeException("API server response error");
			}
			// TypeToken keeps the element type that erasure would otherwise drop from
			// ArrayList<Ranking>.
			Type collectionType = new TypeToken<ArrayList<Ranking>>(){}.getType();
			ArrayList<Ranking> list = GsonUtil.getInstance().getGson().fromJson(jsonObj.getJSONArray("106").toString(), collectionType);
		    if(list == null){
		    	throw new RuntimeException("ArrayList<Ranking> data is null");
		    }
		    this.onSuccess(list);
		}
		catch(Exception e){
			// Also reached when key "106" is absent or not an array, and when the subclass
			// callback itself throws, since that call sits inside the try.
			this.onFailure(e, "RankingsHandler parseJson error");
		}
	}
	public void onSuccess(ArrayList<Ranking> info){}
}
