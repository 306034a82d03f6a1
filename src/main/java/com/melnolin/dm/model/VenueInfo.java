/*
 * Holds a title, an artist and a DbRecord; copy shares both strings, which are immutable, and
 * copies the record, and clone returns copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class VenueInfo { 
	public String title;
	public String artist;
	public DbRecord details;
	
	public VenueInfo copy() {
		VenueInfo info = new VenueInfo();
		
		info.artist = artist;
		info.title = title;
		info.details = details.copy();

		return info;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

}
