/*
 * Parses lyrics whose lines and words carry their own times: LINE finds each [start,length] line,
 * and WORD splits its text into words timed from the line's start. Lines stay in text order and
 * are not sorted. The header is read by LrcParser's tag scan.
 */
package com.melnolin.lyrics;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses word-timed lyrics: each line is [start,length] in milliseconds followed by its words,
 * each <start within the line,length,0>text. The header tags are those of LRC.
 */
class LycxParser implements LyricParser {
    /**
     * Group 3 runs to the next '[', so a line's text holds no '[';
     * "[1000,2500]<0,300,0>Hel<300,400,0>lo" gives a line at 1000 lasting 2500.
     */
    private static final Pattern LINE = Pattern.compile("\\[(\\d+),(\\d+)\\]([^\\[]*)");
    /**
     * The third number must be digits but is not kept.
     */
    private static final Pattern WORD = Pattern.compile("<(\\d+),(\\d+),\\d+>([^<]*)");

    public LyricParser$LyricsHeader parseHeader(String text) {
        // Line tags such as [1000,2500] have no colon, so the header scan skips them.
        return new LrcParser().parseHeader(text);
    }

    public LyricData parseLines(LyricParser$LyricsHeader header, String text) {
        ArrayList<LyricInfo> lines = new ArrayList<LyricInfo>();
        Matcher m = LINE.matcher(text);
        while (m.find()) {
            LyricInfo info = new LyricInfo();
            info.setTime(Long.parseLong(m.group(1)));
            info.setOffset(Integer.parseInt(m.group(2)));
            info.setLineNumber(lines.size());
            ArrayList<LyricHeader> words = new ArrayList<LyricHeader>();
            StringBuilder lineText = new StringBuilder();
            Matcher w = WORD.matcher(m.group(3));
            while (w.find()) {
                LyricHeader word = new LyricHeader();
                word.setTime(Long.parseLong(w.group(1)));
                // A zero length is counted as 1.
                word.setCount(Math.max(Integer.parseInt(w.group(2)), 1));
                word.setTitle(w.group(3));
                words.add(word);
                lineText.append(w.group(3));
            }
            // Without word tags, the raw text becomes the line; with them, the words joined, e.g.
            // "Hello".
            info.setText(words.isEmpty() ? m.group(3).trim() : lineText.toString());
            info.setLines(words);
            lines.add(info);
        }
        LyricData data = new LyricData();
        data.setLines(lines);
        if (!lines.isEmpty()) {
            // The end of the last line in milliseconds: a last line [60000,3000] gives 63000.
            data.setIndex((int) (lines.get(lines.size() - 1).getTime() + lines.get(lines.size() - 1).getOffset()));
            data.setValid(true);
        }
        return data;
    }
}
