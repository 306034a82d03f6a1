/*
 * Holds one DbRecord; copy builds a new ArtistInfo with a copy of that record, and clone returns
 * copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class ArtistInfo { 
	public DbRecord details;
	
	public ArtistInfo copy() {
		ArtistInfo info = new ArtistInfo();

		info.details = details.copy();

		return info;
	}
	@Override
	public Object clone() {
		return this.copy();
	}
}
