/*
 * Snapshot of playback over one LyricData: a time, the current line (sentence) and word indices,
 * and two progress floats set by the caller. The getters resolve the indices into the line and
 * word objects.
 */
package com.melnolin.lyrics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LyricPosition
{
    public LyricPosition(LyricData lyrics)
    {
        this.lyrics = lyrics;
    }

    public int getTime()
    {
        return time;
    }

    public void setWordProgress(float progress)
    {
        wordProgress = progress;
    }

    public void setTime(int time)
    {
        this.time = time;
    }

    public int getSentenceIndex()
    {
        return sentenceIndex;
    }

    public void setLineProgress(float progress)
    {
        lineProgress = progress;
    }

    public void setSentenceIndex(int index)
    {
        sentenceIndex = index;
    }

    public int getWordIndex()
    {
        return wordIndex;
    }

    public void setWordIndex(int index)
    {
        wordIndex = index;
    }

    public float getWordProgress()
    {
        return wordProgress;
    }

    public float getLineProgress()
    {
        return lineProgress;
    }

    /**
     * Returns null while no line is selected or the index is out of range; it expects the data's
     * line collection to be a non-null ArrayList.
     */
    public LyricInfo getCurrentLine() {

        if (lyrics != null && sentenceIndex >= 0 && sentenceIndex < lyrics.getLines().size())
        {
            return (LyricInfo)((ArrayList)lyrics.getLines()).get(sentenceIndex);
        }
        return null;
    }
    
    /**
     * Resolves wordIndex inside the current line's word list, returning null for an index outside
     * it or when no line is selected.
     */
    public LyricHeader getCurrentWord() {
    	if (lyrics != null) {
            LyricInfo line = getCurrentLine();
            if (line != null) {
            	List<LyricHeader> words = (List) line.getLines();
            	if (wordIndex >= 0 && wordIndex < words.size()) {
            		 return (LyricHeader) words.get(wordIndex);
            	}
            }
    	}
    	return null;
    }

    /**
     * Null-safe views of the data: null lines give null here and 0 from getLineCount.
     */
    public Collection getLines()
    {
        if (lyrics != null && lyrics.getLines() != null)
        {
            return lyrics.getLines();
        }
        return null;
    }

    public int getLineCount()
    {
        if (lyrics != null && lyrics.getLines() != null)
        {
            return lyrics.getLines().size();
        }
        return 0;
    }
    
    private LyricData lyrics = null;
    private int time = -1;
    private float wordProgress;
    private float lineProgress;
    /**
     * -1 until set, which makes getCurrentLine and getCurrentWord return null.
     */
    private int sentenceIndex = -1;
    private int wordIndex = -1;
    private long timestamp = -1L;
}
