/*
 * LyricInfo subclass that adds a position index; the copying constructor takes line number, word
 * list and text from another LyricInfo.
 */
package com.melnolin.lyrics;

public class LyricHelper$LyricSentence extends LyricInfo {

	public LyricHelper$LyricSentence()
	{

	}

	public LyricHelper$LyricSentence(LyricInfo info)
	{
		setLineNumber(info.getLineNumber());
		setLines(info.getLines());
		setText(info.getText());
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

    private int index = 0;
}
