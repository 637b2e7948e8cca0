package com.brirolor.code.utils;

/**
 * Bytes of an int, low byte first (the order of the LAN gateway's values).
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    /** The int of the first 4 bytes, bytes[0] lowest. */
    public static int getInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4 && i < bytes.length; i++) {
            value |= (bytes[i] & 0xFF) << (i * 8);
        }
        return value;
    }

    /** The 4 bytes of an int, lowest first. */
    public static byte[] intTobyte(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] intToByte(int value) {
        return intTobyte(value);
    }

    /** The third byte of the int (bits 16-23). */
    public static int getInt3Byte(int value) {
        return (value >> 16) & 0xFF;
    }

    /** The fourth byte of the int (bits 24-31). */
    public static int getInt4Byte(int value) {
        return (value >> 24) & 0xFF;
    }

    public static int getByteHeight4(byte b) {
        return (b >> 4) & 0x0F;
    }

    public static int getByteLow4(byte b) {
        return b & 0x0F;
    }
}
