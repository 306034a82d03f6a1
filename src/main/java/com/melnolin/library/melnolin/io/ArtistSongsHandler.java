/*
 * Follows the same flow for ArtistSongs. Gson maps the whole reply, and each of these cases raises
 * an exception that the catch turns into onFailure: a null result, a failed API flag, or a missing
 * payload.
 */
package com.melnolin.library.melnolin.io;

import com.melnolin.library.melnolin.io.model.song.ArtistSongs;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class ArtistSongsHandler extends JsonHttpResponseHandler{

	private static final String TAG = "ArtistSongsHandler";
	
	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		try {
            ArtistSongs artistsong = GsonUtil.getInstance().getGson().fromJson(response.toString(), ArtistSongs.class);
            if(artistsong != null && artistsong.isAPISuccessed()) {
                if(artistsong.hasData()) {
                    onSuccess(artistsong);
                } else throw new RuntimeException("ArtistSongs data is null");
            } else throw new RuntimeException(TAG + " api error null");
        } catch (Exception e){
            onFailure(e,"ArtistSongsHandler parseJson error");
        }
	}
	
	/**
	 * Override point for callers; the default does nothing.
	 */
	public void onSuccess(ArtistSongs artistSongs){};

}
