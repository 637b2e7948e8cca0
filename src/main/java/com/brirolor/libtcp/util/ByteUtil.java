/*
 * Static helpers for reading integers out of byte arrays at an offset and for printing bytes as
 * hex. Callers must leave enough bytes after index, or the read throws
 * ArrayIndexOutOfBoundsException.
 */
package com.brirolor.libtcp.util;

/**
 * 字节工具：包长度等整数按大端（网络字节序）读取，short 按低位在前读取
 */
public class ByteUtil {

    /**
     * 从 index 起读取 4 字节整数（高位在前）
     */
    public static int getInt(byte[] bytes, int index) {
        // Masking with 0xff stops sign extension. For example, bytes 00 00 01 02 give 258.
        return ((bytes[index] & 0xff) << 24)
                | ((bytes[index + 1] & 0xff) << 16)
                | ((bytes[index + 2] & 0xff) << 8)
                | (bytes[index + 3] & 0xff);
    }

    /**
     * 从 index 起读取 2 字节无符号 short（低位在前）
     */
    public static int getShortByLow(byte[] bytes, int index) {
        // Bytes 02 01 give 0x0102 = 258. Each byte is masked, so the result is never negative.
        return (bytes[index] & 0xff) | ((bytes[index + 1] & 0xff) << 8);
    }

    /**
     * 转成以空格分隔的十六进制字符串，便于打印
     */
    public static String cmdFormat(byte[] data) {
        // A null array gives an empty string instead of throwing.
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        // trim drops the trailing space, so {0x0A, -1} gives "0A FF".
        return sb.toString().trim();
    }
}
