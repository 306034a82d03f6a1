/*
 * Holds one song row of a server reply, filled by Gson under the annotated keys, while pubtime,
 * md5 and status are read under their own field names.
 */
package com.melnolin.library.melnolin.io.model.song;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a song (the server's "101" rows).
 */
public class Song implements Serializable {
	private static final long serialVersionUID = 4164403622418383617L;
	@SerializedName(value = "songid")
	public String id;
	@SerializedName(value = "songname")
	public String name;
	@SerializedName(value = "singerid")
	public String singerId;
	@SerializedName(value = "singername")
	public String singerName;
	@SerializedName(value = "albumid")
	public String albumId;
	@SerializedName(value = "albumname")
	public String albumName;
	public String pubtime;
	@SerializedName(value = "songstyle")
	public String style;
	public String md5;
	public String status;

	/**
	 * Anything that prints a song shows only its name, or null when the reply had none.
	 */
	@Override
	public String toString() {
		return name;
	}
}
