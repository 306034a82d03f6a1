/*
 * Turns strings or bytes into lowercase hex MD5 or SHA-1 digests. md5 hashes with a new
 * MessageDigest on each call and formats the result through toHex. toHex walks the bytes in
 * toHexRange, and appendHexByte appends two hex digits for each byte. sha1 formats its own digest
 * with a different per-byte method. Failures are printed, then md5 returns null and sha1 returns
 * an empty string.
 */
package com.melnolin.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    protected static MessageDigest digest = null;

    protected static char hexDigits[] = {    '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'    };

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsaex) {
            System.err.println(HashUtil.class.getName() + "初始化失败，MessageDigest不支持MD5Util。");
            nsaex.printStackTrace();
        }

    }

    public HashUtil() {

    }

    public static String md5(String s) {
        // String.getBytes() uses the platform default charset, so the same text can hash
        // differently on hosts with different defaults.
        return md5(s.getBytes());
    }

    public static String md5(byte[] bytes) {
        try {
            // A new instance on each call means concurrent callers never share digest state.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            return HashUtil.toHex(digest.digest());
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHexRange(byte[] ib, int start, int len) {
        StringBuffer buf = new StringBuffer(len * 2);

        for (int i = start, end = start + len; i < end; i++) {
            appendHexByte(ib[i], buf);
        }

        return (buf.toString());
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Masking before the shift avoids sign extension. For example, byte -1 (0xff) gives index
        // 15 for both nibbles, so it becomes "ff".
        char high = hexDigits[(b & 0x00f0) >> 4];
        char low = hexDigits[b & 0x000f];
        buf.append(high);
        buf.append(low);
    }

    public static String sha1(String p_SourceString) {
        String tResultString = "";
        try {
            MessageDigest tMessageDigest = null;
            tMessageDigest = MessageDigest.getInstance("SHA-1");
            tMessageDigest.update(p_SourceString.getBytes("UTF-8"), 0, p_SourceString.length());
            byte u[] = tMessageDigest.digest();
            StringBuffer tStringBuffer = new StringBuffer();
            for (byte b : u) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair.
                // For example, byte 0x0a becomes 0x10a, which is "10a" and then "0a".
                tStringBuffer.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            tResultString = tStringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tResultString;
    }

    private static String toHex(byte input[]) {
        return toHexRange(input, 0, input.length);
    }
}
