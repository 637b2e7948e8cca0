/*
 * Converts between an int and four big-endian bytes for packet headers.
 */
package com.brirolor.areasdk5000.util;

/**
 * 包头中的整数按大端（网络字节序）读写，与 libtcp 按包长度分包时的读法一致
 */
public class ByteUtil {

    /**
     * Shifts out each byte from high to low: 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToArray(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * 读取 4 字节整数（高位在前）
     */
    public static int getInt(byte[] bytes) {
        // Reads the four bytes starting at index 0.
        return com.brirolor.libtcp.util.ByteUtil.getInt(bytes, 0);
    }
}
