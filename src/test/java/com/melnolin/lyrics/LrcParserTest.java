package com.melnolin.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The LRC rules the lyric page rests on, through the decoder the app uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LrcParserTest {

    private static ArrayList<LyricInfo> lines(String lrc) {
        LyricData data = new LyricsDecoder().parse(
                new ByteArrayInputStream(lrc.getBytes(StandardCharsets.UTF_8)), false);
        return (ArrayList<LyricInfo>) data.getLines();
    }

    @Test
    public void repeatedTagsGiveEveryTimeInOrderWithOffsetsToTheNextLine() {
        LyricData data = new LyricsDecoder().parse(new ByteArrayInputStream(
                ("[ti:海洋][ar:Singer]\n[00:10.00][00:30.50]副歌 chorus\n[00:01.00]first line\n"
                        + "[00:20.00]second").getBytes(StandardCharsets.UTF_8)), false);
        ArrayList<LyricInfo> lines = (ArrayList<LyricInfo>) data.getLines();
        assertEquals(4, lines.size());
        assertEquals(1000, lines.get(0).getTime());
        assertEquals("first line", lines.get(0).getText());
        assertEquals(10000, lines.get(1).getTime());
        assertEquals("副歌 chorus", lines.get(1).getText());
        assertEquals(20000, lines.get(2).getTime());
        assertEquals(30500, lines.get(3).getTime());
        assertEquals(9000, lines.get(0).getOffset());
        // the last line lasts as long as the one before it, and the lyrics end with it
        assertEquals(10500, lines.get(3).getOffset());
        assertEquals(41000, data.getIndex());
        // a CJK character is a word of its own, Latin words run to their space
        assertEquals(3, lines.get(1).getLines().size());
    }

    @Test
    public void offsetTagShiftsEveryLineEarlier() {
        ArrayList<LyricInfo> lines = lines("[offset:500][00:02.00]a[00:05.00]b");
        assertEquals(1500, lines.get(0).getTime());
        assertEquals(4500, lines.get(1).getTime());
    }

    @Test
    public void textWithoutTimeTagsHasNoLines() {
        assertTrue(lines("[ti:none]just words").isEmpty());
    }
}
