/*
 * Gson model for one item in the list RankingsHandler reads; rankid and rankname map to id and
 * name, and the other fields keep their JSON names as strings.
 */
package com.melnolin.library.melnolin.io.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ranking implements Serializable {
	private static final long serialVersionUID = 6038243657816000307L;
	
	@SerializedName(value = "rankid")
	public String id;
	@SerializedName(value = "rankname")
	public String name;
	public String description;
	public String position;
	public String songnum;
}
