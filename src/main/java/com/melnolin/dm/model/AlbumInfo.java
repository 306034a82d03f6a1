/*
 * Holds one DbRecord; copy builds a new AlbumInfo with a copy of that record, and clone returns
 * copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class AlbumInfo { 
	public DbRecord details;
	
	public AlbumInfo copy() {
		AlbumInfo info = new AlbumInfo();

		info.details = details.copy();

		return info;
	}
	@Override
	public Object clone() {
		return this.copy();
	}
}
