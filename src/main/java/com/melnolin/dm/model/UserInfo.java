/*
 * Holds one DbRecord; copy builds a new UserInfo with a copied record; clone returns copy().
 */
package com.melnolin.dm.model;

import com.melnolin.db.DbRecord;

public class UserInfo { 
	public DbRecord details;
	
	public UserInfo copy() {
		UserInfo info = new UserInfo();

		info.details = details.copy();

		return info;
	}

	@Override
	public Object clone() {
		return this.copy();
	}
}
