/*
 * Pairs a song with the album passed in alongside it; Playlist stores these as its entries.
 */
package com.melnolin.library.melnolin.io.model;

import com.melnolin.library.melnolin.io.model.song.Song;

import java.io.Serializable;

public class PlaylistEntry implements Serializable{
	
	private static final long serialVersionUID = -1337747231615251779L;
	public Song song;
	public Album album;
}
