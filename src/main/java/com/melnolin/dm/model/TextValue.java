/*
 * Mutable holder for a single text string, with no copy method.
 */
package com.melnolin.dm.model;

public class TextValue { 
	public String text;
}
