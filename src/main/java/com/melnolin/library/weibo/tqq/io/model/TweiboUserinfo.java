/*
 * A serializable user profile filled by Gson; the JSON keys "https_head" and "nick" map to
 * httpsHead and name, and the other fields match their keys.
 */
package com.melnolin.library.weibo.tqq.io.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TweiboUserinfo implements Serializable{

	private static final long serialVersionUID = -8287385720718057428L;
	public String openid;
	public String head;
	@SerializedName(value="https_head")
	public String httpsHead;
	@SerializedName(value="nick")
	public String name;
	
}
