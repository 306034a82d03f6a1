/*
 * Comparator that orders LyricParser$LyricLineInfo entries by their time strings, each converted
 * to milliseconds by the owning parser, so a sort puts lines in ascending playback order.
 */
package com.melnolin.lyrics;

import java.util.Comparator;

class LrcParser$1 implements Comparator {

    final LrcParser parser;

    LrcParser$1(LrcParser parser) {
        this.parser = parser;
    }

    public int compareLines(LyricParser$LyricLineInfo line1, LyricParser$LyricLineInfo line2) {
        return (int) (parser.toMillis(line1.time) - parser.toMillis(line2.time));
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareLines((LyricParser$LyricLineInfo) o1,(LyricParser$LyricLineInfo) o2);
	}
}
