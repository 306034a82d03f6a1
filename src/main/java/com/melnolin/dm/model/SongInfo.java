/*
 * Holds title, artist, album, url and id strings plus a DbRecord; copy shares the strings, which
 * are immutable, and calls copy() on the record, so a null details makes copy throw
 * NullPointerException; clone returns copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class SongInfo { 
	public String title;
	public String artist;
	
	public String album;
	public String url;
	
	public String id;
	public DbRecord details;
	
	public SongInfo copy() {
		SongInfo info = new SongInfo();
		
		info.title = title;		
		info.artist = artist;
		
		info.album = album;		
		info.url = url;
		
		info.id = id;
		
		info.details = details.copy();

		return info;
	}

	@Override
	public Object clone() {
		return this.copy();
	}
}
