/*
 * Computes an MD5 digest of a string's UTF-8 bytes and formats it as 32 hex characters, lowercase
 * or uppercase.
 */
package com.brirolor.global.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（UTF-8），十六进制输出
 */
public class MD5Utils {

    /**
     * 小写十六进制
     */
    public static String str2MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0–255, and %02x pads it to two digits. For
                // example, -1 gives "ff" and 5 gives "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires MD5 support, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 大写十六进制
     */
    public static String str2MD5Up(String str) {
        return str2MD5(str).toUpperCase();
    }
}
