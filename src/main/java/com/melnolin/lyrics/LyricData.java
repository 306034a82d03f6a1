/*
 * Holds the decoded lyric lines together with an int index that LyricTracker treats as the upper
 * bound for playback time, clamping any later time down to it.
 */
package com.melnolin.lyrics;

import java.util.Collection;

/**
 * @description: 歌词数据实体
 *
 */
public class LyricData
{
    private Collection lines = null;
    private int index = -1;
    private boolean valid = false;


    public Collection getLines() {
        return lines;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLines(Collection lines) {
        this.lines = lines;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }


    public int getIndex()
    {
        return index;
    }



}
