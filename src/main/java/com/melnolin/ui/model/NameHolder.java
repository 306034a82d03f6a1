/*
 * Holds a name string that getName returns.
 */
package com.melnolin.ui.model;

public class NameHolder {
	private String name;

	public String getName() {
		return name;
	}
}
