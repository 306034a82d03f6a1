/*
 * Parses a CusAlbumSongs reply with the shared Gson and hands it to onSuccess(CusAlbumSongs) when
 * both the API success flag and hasData() hold. A null parse, a failed flag, missing data or a
 * parse exception all end in onFailure.
 */
package com.melnolin.library.melnolin.io;

import com.melnolin.library.melnolin.io.model.song.CusAlbumSongs;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class CusAlbumSongsHandler extends JsonHttpResponseHandler{

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		try {
            CusAlbumSongs cusalbumsongs = GsonUtil.getInstance().getGson().fromJson(response.toString(), CusAlbumSongs.class);
            if(cusalbumsongs != null && cusalbumsongs.isAPISuccessed()) {
                if(cusalbumsongs.hasData()) {
                    onSuccess(cusalbumsongs);
                } else throw new RuntimeException("CusAlbumSongs data is null");
            } else throw new RuntimeException("CusAlbumSongsHandler api error null");
        } catch (Exception e){
            onFailure(e,"CusAlbumSongsHandler parseJson error");
        }
	}
	
	/**
	 * Does nothing unless overridden.
	 */
	public void onSuccess(CusAlbumSongs cusAlbumSongs){};

}
