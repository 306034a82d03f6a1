/*
 * Holds one DbRecord; copy builds a new PlaylistInfo with a copy of that record, and clone returns
 * copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class PlaylistInfo { 
	public DbRecord details;
	
	public PlaylistInfo copy() {
		PlaylistInfo info = new PlaylistInfo();

		info.details = details.copy();

		return info;
	}

	@Override
	public Object clone() {
		return this.copy();
	}
}
