/*
 * Decodes a lyric stream into LyricData. readAndParse buffers the whole stream in memory,
 * detectCharset guesses its encoding from the first 512 bytes, and parseText reads the text in
 * that encoding and passes it to a LycxParser or an LrcParser, chosen by the caller's flag. parse
 * and parseQuietly both catch every exception, print it and return null.
 */
package com.melnolin.lyrics;

import com.melnolin.tool.AppLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LyricsDecoder {

    private LyricData parseText(InputStream is, boolean mIsLycx, String encode) throws IOException {
        LyricData data = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, encode), 1024);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            String content = "";
            while ((content = reader.readLine()) != null) {
                // readLine strips line breaks, so all lines are joined into one string with no
                // separators before parsing.
                stringBuffer.append(content);
            }
            // Removes only the first occurrence of the literal text "utf8".
            String str = stringBuffer.toString().replaceFirst("utf8", "");
            AppLog.logVerbose("Parser", "mIsLycx: "+mIsLycx);
            LyricParser parser = null;
            if(mIsLycx) {
                parser = new LycxParser();
            } else {
                parser = new LrcParser();
            }
            // parseLines gets the header parsed from the full string, along with that same full
            // string.
            data = parser.parseLines(parser.parseHeader(str), str);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when parsing fails; closing the reader also closes the stream beneath it.
            reader.close();
        }
        return data;
    }

    private String detectCharset(InputStream is) {
        String encod;
        DataInputStream dis = new DataInputStream(is);
        byte[] bt = new byte[512];
        int v;

        try {
            // One read may return fewer than 512 bytes. The slots it leaves stay zero, and isUtf8
            // skips them because they are not lead bytes.
            dis.read(bt);
            // first two bytes as an unsigned big-endian value, to match the byte order marks
            v = (bt[0] & 0xff) << 8 | (bt[1] & 0xff);
        } catch (IOException e) {
            e.printStackTrace();
            v = 0;
        }

        // 0xefbb maps to UTF-8, and 0xfeff and 0xfffe map to "Unicode". Anything else that is
        // not UTF-8 falls back to GBK.
        if (v == 0xefbb || CharsetUtil.isUtf8(bt)) {
            encod = "UTF-8";
        } else if (v == 0xfeff || v == 0xfffe) {
            encod = "Unicode";
        } else {
            encod = "GBK";
        }

        AppLog.logVerbose("Parser", "file 's  charset is " + encod);
        return encod;
    }

    private LyricData readAndParse(InputStream is, boolean mIsLycx) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n = 0;
        while ((n = is.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, n);
        }
        byte[] bytes = output.toByteArray();
        // Detection and parsing each read their own stream over the same bytes, so parsing starts
        // from the first byte again.
        InputStream bais = new ByteArrayInputStream(bytes);
        output.close();
        String charset = detectCharset(new ByteArrayInputStream(bytes));
        LyricData data = parseText(bais, mIsLycx, charset);
        bais.close();
        return data;
    }
    
    /**
     * Adds a second catch around parseQuietly, which already catches every exception, so it also
     * returns null on failure.
     */
    public LyricData parse(InputStream is, boolean isLycx){
        LyricData data = null;
        try {
            data = parseQuietly(is, isLycx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    
    public LyricData parseQuietly(InputStream is, boolean isLycx) {
        LyricData data = null;
        try {
            data = readAndParse(is, isLycx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
