/*
 * Gson model whose gedanid, gedanname and gedantype keys map to id, name and type, while
 * description, count and addtime keep their JSON names; every field is a String.
 */
package com.melnolin.library.melnolin.io.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CusAlbum implements Serializable {
	private static final long serialVersionUID = 4516661802921452736L;

	@SerializedName(value = "gedanid")
	public String id;
	@SerializedName(value = "gedanname")
	public String name;
	@SerializedName(value = "gedantype")
	public String type;
	public String description;
	public String count;
	public String addtime;
}
