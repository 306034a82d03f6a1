/*
 * Mutable holder for two boxed integers, either of which may be null.
 */
package com.melnolin.ui.core;

public class IntPair {
	public Integer first;
	public Integer second;

	public IntPair(Integer first, Integer second) {
		this.first = first;
		this.second = second;
	}
}
