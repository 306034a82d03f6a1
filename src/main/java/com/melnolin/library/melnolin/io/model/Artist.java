/*
 * Gson model for a singer: singerid and singername map to id and name, while style, area,
 * description and md5 keep their own keys; every field is a String.
 */
package com.melnolin.library.melnolin.io.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Artist implements Serializable { 
	private static final long serialVersionUID = 7056697311858452548L;

	@SerializedName(value = "singerid")
	public String id;
	@SerializedName(value = "singername")
	public String name;
	public String style;
	public String area;
	public String description;
	public String md5;
}
