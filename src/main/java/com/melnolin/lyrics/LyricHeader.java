package com.melnolin.lyrics;

/**
 * Header values of a lyric file; as one word of a line, time is its start within the line and
 * count its length in milliseconds.
 */
public class LyricHeader{
    private String title;
    
    private int count;
    
    private long time;
    
    private int delay;
    
    public String getTitle() {
        return title;
    }

    public void setDelay(int i) {
        this.delay = i;
    }

    /**
     * Unboxes the argument, so a null Long throws NullPointerException.
     */
    public void setTime(Long t) {
        this.time = t.longValue();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return this.time;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    public int getCount() {
        return this.count;
    }

    public int getDelay() {
        return this.delay;
    }
}
