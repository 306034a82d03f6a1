/*
 * Holds title, artist and album strings plus a DbRecord; copy shares the immutable strings and
 * copies the record, and clone returns copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class ShoutInfo { 
	public String title;
	public String artist;
	public String album;
	public DbRecord details;
	
	public ShoutInfo copy() {
		ShoutInfo info = new ShoutInfo();
		
		info.title = title;
		info.artist = artist;
		info.album = album;
		
		info.details = details.copy();

		return info;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

}
