/*
 * Turns a JSON reply into an Albumsongs model with the shared Gson. It passes the model to
 * onSuccess(Albumsongs) only when the API reports success and data is present. A null parse, a
 * failed flag, missing data or any exception goes to the library's onFailure.
 */
package com.melnolin.library.melnolin.io;

import com.melnolin.library.melnolin.io.model.song.Albumsongs;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class AlbumSongsHandler extends JsonHttpResponseHandler{

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		try {
            Albumsongs albumsong = GsonUtil.getInstance().getGson().fromJson(response.toString(), Albumsongs.class);
            if(albumsong != null && albumsong.isAPISuccessed()) {
                if(albumsong.hasData()) {
                    onSuccess(albumsong);
                } else throw new RuntimeException("Albumsongs data is null");
            } else throw new RuntimeException("Albumsongs API response Error");
        } catch (Exception e){
            onFailure(e,"AlbumSongsHandler parseJson error");
        }
	}
	
	/**
	 * Empty hook; subclasses override it to receive the parsed album songs.
	 */
	public void onSuccess(Albumsongs albumsongs) {};

}
