/*
 * Holds a title, an artist and a DbRecord; copy shares both strings and copies the record, and
 * clone returns copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class TagInfo { 
	public String title;
	public String artist;
	public DbRecord details;
	
	public TagInfo copy() {
		TagInfo info = new TagInfo();
		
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
