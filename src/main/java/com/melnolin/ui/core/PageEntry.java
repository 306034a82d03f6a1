package com.melnolin.ui.core;

/**
 * One row of the page table: a "switch_type" message with this first and second param shows the
 * page named pageName.
 */
public class PageEntry {
	public int first;
	public int second;
	public String pageName;

	public PageEntry(int first, int second, String pageName) {
		this.first = first;
		this.second = second;
		this.pageName = pageName;
	}
}
