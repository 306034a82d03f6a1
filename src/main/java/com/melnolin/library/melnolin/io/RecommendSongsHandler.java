/*
 * Parses the whole JSON reply into a RecommendSongs object, rejects it when it is null, fails its
 * API check or has no data, and otherwise passes it to the one-argument onSuccess that subclasses
 * override.
 */
package com.melnolin.library.melnolin.io;

import com.melnolin.library.melnolin.io.model.song.RecommendSongs;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class RecommendSongsHandler extends JsonHttpResponseHandler {
	@Override
	public final void onSuccess(int statusCode, JSONObject jsonObj) {
		try{
			RecommendSongs songs = GsonUtil.getInstance().getGson().fromJson(jsonObj.toString(), RecommendSongs.class);
			if(songs == null || !songs.isAPISuccessed()){
				throw new RuntimeException("RecommendSongs API response Error");
			}
			if(!songs.hasData()){
				throw new RuntimeException("RecommendSongs data is null");
			}
			this.onSuccess(songs);
		}
		catch(Exception e){
			// Any failure lands here, including an exception thrown by the subclass callback.
			this.onFailure(e, "RecommendSongsHandler parseJson error");
		}
	}
	public void onSuccess(RecommendSongs songs){}
}
