/*
 * Serializable record with recommendation and song ids, a readson string and an int position;
 * fields keep their JSON names.
 */
package com.melnolin.library.melnolin.io.model;

import java.io.Serializable;

public class Recommend implements Serializable {
	private static final long serialVersionUID = 1866367339958791597L;
	
	public String recommendid;
	public String songid;
	public String readson;
	public int position;
	
}
