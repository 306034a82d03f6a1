/*
 * Holds one parsed lyric line: its text, which defaults to an empty string rather than null, its
 * time, offset and line number, and a raw collection of lines.
 */
package com.melnolin.lyrics;

import java.util.Collection;

public class LyricInfo {
    private String text = "";
    private Collection lines;
    private long time;
    private int offset;

    private int lineNumber;

    /**
     * Unboxes the argument, so a null value throws NullPointerException.
     */
    public void setTime(Long t) {
        this.time = t.longValue();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLines(Collection l) {
        this.lines = l;
    }

    public Collection getLines() {
        return this.lines;
    }

    public void setLineNumber(int n) {
        this.lineNumber = n;
    }

    public String getText() {
        return this.text;
    }

    public void setOffset(int i) {
        this.offset = i;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public long getTime() {
        return this.time;
    }

    public int getOffset() {
        return this.offset;
    }
}
