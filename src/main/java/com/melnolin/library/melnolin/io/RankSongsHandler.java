/*
 * Converts a reply into RankSongs with the shared Gson and calls the overridable
 * onSuccess(RankSongs) when the parse succeeded, the API flag is set and hasData() is true. Every
 * other case, and any exception, goes to onFailure with a fixed message.
 */
package com.melnolin.library.melnolin.io;

import com.melnolin.library.melnolin.io.model.song.RankSongs;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class RankSongsHandler extends JsonHttpResponseHandler{

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		try {
			RankSongs rankSongs = GsonUtil.getInstance().getGson().fromJson(response.toString(), RankSongs.class);
            if(rankSongs != null && rankSongs.isAPISuccessed()) {
                if(rankSongs.hasData()) {
                    onSuccess(rankSongs);
                } else throw new RuntimeException("RankSongs data is null");
            } else throw new RuntimeException("RankSongsHandler api error null");
        } catch (Exception e){
            onFailure(e,"RankSongsHandler parseJson error");
        }
	}
	
	public void onSuccess(RankSongs rankSongs){};

}
