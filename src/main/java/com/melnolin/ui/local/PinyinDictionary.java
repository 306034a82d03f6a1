package com.melnolin.ui.local;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PinyinDictionary {

    private static HashMap pinyinMap = new HashMap();
    /**
     * Entries equal to this marker become 'z','z' plus the character in toPinyin.
     */
    private static final char[] noneMarker = new char[] { 'n', 'o', 'n',
			'e', '0' }; // none0

    /**
     * 键算法
     * @param code int[4]
     * @return char
     */
    private static char decodeKey(int code[]) {
        // Reads four chars as hex digits, most significant first, e.g. '4','E','0','0' give
        // 0x4E00.
        int key = 0;
        int pos = code.length - 1;
        for (int i = 0; i < code.length; i++) {
            int byte_ = code[i];
            // Digits keep their low nibble ('4' is 0x34, giving 4); upper-case letters count from
            // 'A' as 10, so 'E' gives 14.
            if (byte_ < 'A')
                byte_ &= 0x0F;
            else
                byte_ -= 'A' - 0xA;
            key |= byte_ << ((pos - i) << 2);
        }
        return (char) key;
    }

    /**
     * 将一个数调整到2的幂
     * @param cap int
     * @return int
     */
    private static int roundUpPow2(int cap) {
        // Decrementing first keeps exact powers unchanged; e.g. 20903 rounds up to 32768.
        cap--;
        cap |= cap >>> 1;
        cap |= cap >>> 2;
        cap |= cap >>> 4;
        cap |= cap >>> 8;
        cap |= cap >>> 16;
        return cap + 1;
    }

    /** 取得拼音库
     * Loads the pinyin dictionary database
     *
     * @param context
     *            Context to access dictionary file
     */
    public static boolean loadDictionary(Context context) {
        final int N = 20902; // 小数据表长度
        int powOf2 = roundUpPow2(N + 1);
        // For 20902 entries powOf2 is 32768, and 20902 is below 24576, so capacity stays 32768,
        // whose 0.75 threshold exceeds the entry count.
        int mapCap = N >= (powOf2 >> 1) + (powOf2 >> 2) ? powOf2 << 1 : powOf2; // 保证HashMap不会扩容
        HashMap map = new HashMap(mapCap);
        InputStream inputStream = null;
        BufferedReader bufReader = null;

        try {
            // 初始化
            inputStream = context.getAssets().open("pinyin.txt");
            bufReader = new BufferedReader(new InputStreamReader(inputStream));
            int current = 0;
            boolean begin = true;
            final int[] keyStr = new int[4];

            // serializedPinyinMap in file
            while ((current = bufReader.read()) != -1) {
                // The first key is read at the start of the file; after each newline the next four
                // chars are the next key.
                if (begin) {
                    // read key
                    keyStr[0] = current;
                    keyStr[1] = bufReader.read();
                    keyStr[2] = bufReader.read();
                    keyStr[3] = bufReader.read();
                    begin = false;
                }
                switch (current) {
                /**
                 * 当相应的字符符合条件时，执行下面的动作
                 *
                 * begin为是否读取第一行的键，换行后读取下一行的键
                 */
                case '\n':
                    keyStr[0] = bufReader.read();
                    keyStr[1] = bufReader.read();
                    keyStr[2] = bufReader.read();
                    keyStr[3] = bufReader.read();
                    break;
                case '(':
                    char[] vector = new char[10];
                    int vSize = 0;
                    // Only the first reading, up to ',' or ')', is kept; the buffer holds at most
                    // 10 chars.
                    while ((current = bufReader.read()) != ')'
                            && current != ',') {
                        vector[vSize++] = (char) current;
                    }
                    char[] value = new char[vSize];
                    System.arraycopy(vector, 0, value, 0, vSize);

                    // decodeKey returns a char, so keys are Character objects, matching the boxed
                    // char lookup in toPinyin.
                    map.put(decodeKey(keyStr), value);
                    break;
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            return false;
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The map is swapped in only after a full read; on failure the previous map stays, and if
        // none was loaded toPinyin returns characters unchanged.
        pinyinMap = map;
        return true;
    }

    /** // 如果能在拼音库取得，返回拼音，否则返回汉字
     * Converts a single UTF-16 Chinese character to its pinyin
     * representation.
     *
     * @param c
     *            Chinese character in UTF-16 encoding.
     * @return array of Pinyin chars representing the character. When the
     *         character is not a Chinese character or is not in the
     *         dictionary, an array of only that character is returned. When
     *         its dictionary entry is the none marker, an array of 'z', 'z'
     *         followed by the character is returned.
     */
    public static char[] toPinyin(char c) {
        char[] py = null;
        // Only U+4E00 to U+9FA5 and U+3007 are looked up.
        if (c >= '\u4e00' && c <= '\u9fa5' || c == '\u3007') {
            py = (char[]) pinyinMap.get(c);
            // 没有找到，返回原字
            if (py == null) {
                py = new char[] { c };
            } else {
                // 特殊情况，转zz{字}
                if (py.length == noneMarker.length) {
                    boolean isNone = true;
                    for (int i = 0; i < py.length; i++) {
                        if (py[i] != noneMarker[i]) {
                            isNone = false;
                            break;
                        }
                    }
                    if (isNone) { // zz{字}
                        py = new char[] { 'z', 'z', c };
                    }
                }
            }
        } else {
            // character is not Chinese, return the same character.
            py = new char[] { c };
        }
        return py;
    }
}
