/*
 * Holds one DbRecord; copy builds a new GenreInfo with a copy of that record, and clone returns
 * copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class GenreInfo { 
	public DbRecord details;
	
	public GenreInfo copy() {
		GenreInfo info = new GenreInfo();

		info.details = details.copy();

		return info;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

}
