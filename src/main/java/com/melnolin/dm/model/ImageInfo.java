/*
 * Holds a name and a DbRecord; copy shares the name string and copies the record, and clone
 * returns copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class ImageInfo { 
	public String name;
	public DbRecord details;
	
	public ImageInfo copy() {
		ImageInfo info = new ImageInfo();
		
		info.name = name;
		
		info.details = details.copy();

		return info;
	}
	@Override
	public Object clone() {
		return this.copy();
	}
}
