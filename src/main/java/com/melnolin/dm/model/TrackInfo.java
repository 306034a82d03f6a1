/*
 * Holds one DbRecord; copy builds a new TrackInfo with a copy of that record, and clone returns
 * copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class TrackInfo { 
	public DbRecord details;
	
	public TrackInfo copy() {
		TrackInfo info = new TrackInfo();

		info.details = details.copy();

		return info;
	}

	@Override
	public Object clone() {
		return this.copy();
	}
}
