/*
 * Empty class with no fields or methods.
 */
package com.melnolin.lyrics;

public class LyricParser$WordInfo {
}
