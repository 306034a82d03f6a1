package com.melnolin.lyrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LRC text that comes as one string with its line breaks removed: each run of [mm:ss.xx]
 * tags gives its following text one line per tag; [ti:], [ar:], [al:], [by:] and [offset:] are
 * the header. Lines come out sorted by time, each with its offset to the next line and one word
 * spanning it.
 */
class LrcParser implements LyricParser {
    private static final Pattern TAG = Pattern.compile("\\[([^\\]]*)\\]");
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d+(?:\\.\\d+)?)");

    /** "mm:ss.xx" (or "mm:ss") in milliseconds; 0 for anything else. */
    long toMillis(String time) {
        Matcher m = TIME.matcher(time);
        if (!m.matches()) {
            return 0;
        }
        return Long.parseLong(m.group(1)) * 60000L
                + Math.round(Double.parseDouble(m.group(2)) * 1000);
    }

    public LyricParser$LyricsHeader parseHeader(String text) {
        LyricParser$LyricsHeader header = new LyricParser$LyricsHeader();
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            String tag = m.group(1);
            int colon = tag.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = tag.substring(0, colon).trim().toLowerCase();
            String value = tag.substring(colon + 1).trim();
            if ("ti".equals(name)) {
                header.title = value;
            } else if ("ar".equals(name)) {
                header.artist = value;
            } else if ("al".equals(name)) {
                header.album = value;
            } else if ("by".equals(name)) {
                header.creator = value;
            } else if ("offset".equals(name)) {
                header.offset = value;
            }
        }
        return header;
    }

    public LyricData parseLines(LyricParser$LyricsHeader header, String text) {
        List<LyricParser$LyricLineInfo> found = new ArrayList<LyricParser$LyricLineInfo>();
        List<String> times = new ArrayList<String>();
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            if (TIME.matcher(m.group(1).trim()).matches()) {
                times.add(m.group(1).trim());
            }
            int next = text.indexOf('[', m.end());
            String between = text.substring(m.end(), next < 0 ? text.length() : next);
            // Text after a tag closes the run of time tags before it; tags follow each other.
            if (!times.isEmpty() && (between.length() > 0 || next < 0 || !isTimeTagAt(text, next))) {
                for (String time : times) {
                    LyricParser$LyricLineInfo line = new LyricParser$LyricLineInfo();
                    line.time = time;
                    line.text = between.trim();
                    found.add(line);
                }
                times.clear();
            }
        }
        Collections.sort(found, new LrcParser$1(this));
        LyricLineList sorted = new LyricLineList();
        for (LyricParser$LyricLineInfo line : found) {
            sorted.add(line);
        }

        long offset = 0;
        if (header != null && header.offset != null) {
            try {
                offset = Long.parseLong(header.offset);
            } catch (NumberFormatException e) {
                offset = 0;
            }
        }
        ArrayList<LyricInfo> lines = new ArrayList<LyricInfo>();
        for (int i = 0; i < sorted.size(); i++) {
            LyricParser$LyricLineInfo line = (LyricParser$LyricLineInfo) sorted.get(i);
            LyricInfo info = new LyricInfo();
            info.setTime(Math.max(0, toMillis(line.time) - offset));
            info.setText(line.text);
            info.setLineNumber(i);
            lines.add(info);
        }
        LyricData data = new LyricData();
        for (int i = 0; i < lines.size(); i++) {
            LyricInfo info = lines.get(i);
            // The last line has no next start: it lasts as long as the one before it.
            int length = i + 1 < lines.size()
                    ? (int) (lines.get(i + 1).getTime() - info.getTime())
                    : i > 0 ? (int) (info.getTime() - lines.get(i - 1).getTime()) : 0;
            info.setOffset(length);
            List<String> tokens = splitWords(info.getText());
            ArrayList<LyricHeader> words = new ArrayList<LyricHeader>();
            for (int w = 0; w < tokens.size(); w++) {
                LyricHeader word = new LyricHeader();
                word.setTitle(tokens.get(w));
                word.setTime((long) length * w / tokens.size());
                word.setCount(Math.max(length / tokens.size(), 1));
                words.add(word);
            }
            info.setLines(words);
        }
        data.setLines(lines);
        if (!lines.isEmpty()) {
            data.setIndex((int) (lines.get(lines.size() - 1).getTime() + lines.get(lines.size() - 1).getOffset()));
            data.setValid(true);
        }
        return data;
    }

    /** Spaces and punctuation, where a long line may wrap. */
    static boolean isBreakChar(char c) {
        return Character.isWhitespace(c) || ",.!?;:，。！？；：、".indexOf(c) >= 0;
    }

    /**
     * The words a line is sung in: each CJK character alone, other text up to and with the break
     * characters after it.
     */
    static List<String> splitWords(String text) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isBreakChar(c)) {
                if (word.length() == 0 && !words.isEmpty()) {
                    words.set(words.size() - 1, words.get(words.size() - 1) + c);
                } else {
                    word.append(c);
                }
                continue;
            }
            if (word.length() > 0 && (c >= 0x2E80 || isBreakChar(word.charAt(word.length() - 1)))) {
                words.add(word.toString());
                word.setLength(0);
            }
            word.append(c);
            if (c >= 0x2E80) {
                words.add(word.toString());
                word.setLength(0);
            }
        }
        if (word.length() > 0 || words.isEmpty()) {
            words.add(word.toString());
        }
        return words;
    }

    private boolean isTimeTagAt(String text, int start) {
        int end = text.indexOf(']', start);
        return end > start && TIME.matcher(text.substring(start + 1, end).trim()).matches();
    }
}
