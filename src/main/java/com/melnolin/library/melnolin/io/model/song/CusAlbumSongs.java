package com.melnolin.library.melnolin.io.model.song;

import com.google.gson.annotations.SerializedName;
import com.melnolin.library.melnolin.io.model.OMApiResponse;

import java.util.ArrayList;

/**
 * Gson model of a custom album's songs reply: the status of OMApiResponse and the songs ("101").
 */
public class CusAlbumSongs extends OMApiResponse {
	private static final long serialVersionUID = 1L;
	@SerializedName(value = "101")
	public ArrayList<Song> songs;

	public boolean hasData() {
		return songs != null && !songs.isEmpty();
	}
}
