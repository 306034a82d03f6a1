/*
 * Detects whether a byte buffer holds UTF-8 text, either from a leading UTF-8 byte order mark or
 * by checking that each multibyte lead byte is followed by the right number of continuation bytes.
 * It also keeps a table of byte order marks by charset name.
 */
package com.melnolin.lyrics;

import java.util.HashMap;
import java.util.Map;

public class CharsetUtil {
    private static final byte[] UTF8_BOM = new byte[] {
            (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
    private static final byte[] UTF16BE_BOM = new byte[] {
            (byte) 0xfe, (byte) 0xff };
    private static final byte[] UTF16LE_BOM = new byte[] {
            (byte) 0xff, (byte) 0xfe };

    /**
     * Byte order mark for each charset name; "UTF-8" and "UTF8" share one array.
     */
    protected static Map encodingBoms = new HashMap();

    static {
        encodingBoms.put("UTF-8", UTF8_BOM);
        encodingBoms.put("UTF8", UTF8_BOM);
        encodingBoms.put("UTF-16BE", UTF16BE_BOM);
        encodingBoms.put("UTF-16LE", UTF16LE_BOM);
    }

    public static boolean isUtf8(byte[] value) {
        return isUtf8(value, 0, value.length);
    }

    /**
     * Returns true when the slice starts with the UTF-8 mark, or when it holds at least one
     * multibyte sequence and every sequence is complete. ASCII-only or empty input gives false,
     * because terminated then stays false.
     */
    public static boolean isUtf8(byte[] buf, int offset, int length) {

        boolean terminated = true;

        if (startsWith(buf, offset, UTF8_BOM)) {

            terminated = true;
        } else {
            terminated = false;

            for (int i = offset; i < offset + length; i++) {

                int n;

                // Only lead bytes of the form 11xxxxxx start a sequence; ASCII and 10xxxxxx
                // continuation bytes are skipped.
                if (((byte) (buf[i] & 0xC0) != (byte) 0xC0)) {
                    continue;
                }

                // n ends as the count of leading one bits, from 2 to 8. For 0xE4 (11100100), bit 5
                // is set and bit 4 is clear, so n is 3 and two continuation bytes must follow.
                for (n = 2; n < 8; n++) {

                    if (((byte) (buf[i] & (1 << (7 - n)))) == 0) {
                        break;
                    }
                }

                for (int m = 1; m < n; m++) {

                    // Reaching the end of the slice in the middle of a sequence also counts as not
                    // UTF-8.
                    if (i + m >= offset + length
                            || ((byte) (buf[i + m] & 0xC0) != (byte) 0x80)) {
                        return false;
                    }
                }

                terminated = true;
            }
        }

        return terminated;
    }

    private static boolean startsWith(byte[] haystack, int offset,
            byte[] needle) {
        // Returns false instead of indexing past the end when the haystack is shorter than offset
        // plus the needle.
        for (int j = 0; j < needle.length; j++) {
            if (j + offset == haystack.length || haystack[j + offset] != needle[j]) {
                return false;
            }
        }

        return true;
    }
}
