/*
 * Holds a title, an artist and a DbRecord; copy shares both strings, which are immutable, and
 * copies the record, and clone returns copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class EventInfo { 
	public String title;
	public String artist;
	public DbRecord details;
	
	public EventInfo copy() {
		EventInfo info = new EventInfo();
		
		info.title = title;
		info.artist = artist;
		
		info.details = details.copy();

		return info;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

}
