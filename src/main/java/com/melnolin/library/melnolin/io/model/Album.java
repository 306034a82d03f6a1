/*
 * Gson model for an album: SerializedName maps the albumid, albumname, singerid, singername and
 * albumstyle keys onto shorter fields, while corp, description, pubtime and md5 keep their own
 * keys. PlaylistEntry holds one.
 */
package com.melnolin.library.melnolin.io.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Album implements Serializable {
	private static final long serialVersionUID = -8419797514097973794L;
	
	@SerializedName(value = "albumid")
	public String id;
	@SerializedName(value = "albumname")
	public String name;
	@SerializedName(value = "singerid")
	public String singerId;
	@SerializedName(value = "singername")
	public String singerName;
	public String corp;
	@SerializedName(value = "albumstyle")
	public String style;
	public String description;
	public String pubtime;
	public String md5;
	
	@Override
	public String toString(){
		return name;
	}
}
