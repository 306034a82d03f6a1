package com.melnolin.ui.model;

/**
 * One letter of the A-Z index and the list position of its first row.
 */
public class IndexEntry {
    public String text;
    public int position;

    public IndexEntry(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
