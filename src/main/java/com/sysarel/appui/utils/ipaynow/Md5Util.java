package com.sysarel.appui.utils.ipaynow;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制字符串
 */
public class Md5Util {

    /**
     * Lookup table from a nibble value 0–15 to its hex digit.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Util() {
    }

    public static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The text is encoded as UTF-8 first, so non-ASCII input hashes consistently on every
            // device.
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The high nibble comes first. The "& 0x0F" strips sign extension: byte -1 shifted
                // right by 4 is still -1, and masking gives 15, which is 'f'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on the Java platform, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
