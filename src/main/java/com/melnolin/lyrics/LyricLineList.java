/*
 * ArrayList of LyricParser$LyricLineInfo that merges consecutive lines with equal text: the
 * earlier entry is removed, takes the new line's translation and is re-added, keeping its own
 * time.
 */
package com.melnolin.lyrics;

import java.util.ArrayList;

/**
 * @description:
 *  转换时间轴 重复的歌词
 */
public class LyricLineList extends ArrayList
{
	private LyricParser$LyricLineInfo lastLine;

    public boolean addLine(LyricParser$LyricLineInfo line)
    {
    	if (lastLine != null && line != null && line.text != null)
    	{
    		if (line.text.equals(lastLine.text))
    		{
    			LyricParser$LyricLineInfo kept = (LyricParser$LyricLineInfo)remove(size() - 1);
    			kept.translation = line.translation;
    			line = kept;
    		}
    	}
    	lastLine = line;
        return super.add(line);
    }

	@Override
	public boolean add(Object obj)
	{
		return addLine((LyricParser$LyricLineInfo)obj);
	}
}
