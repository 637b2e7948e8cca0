/*
 * Converts shorts, ints and longs to and from byte arrays, mostly little-endian, with one reader
 * that works backwards from a given position and one that reads big-endian. None of the readers
 * check bounds, so callers must supply enough bytes.
 */
package com.brirolor.areasdk.util;

public class DataConvert {
    /**
     * b0 is the high byte; for example, getShort(0x12, 0x34) gives 0x1234.
     */
    public final static short getShort(byte b0, byte b1) {
        byte[] bytes = new byte[2];
        bytes[0] = b1;
        bytes[1] = b0;
        return (short) ((bytes[1] & 0x00FF) << 8 | ((bytes[0] & 0x00FF) << 0));
    }

    public final static short byteArrayToShort(byte[] b) {
        // b[0] is the low byte and b[1] the high byte.
        return (short) ((b[1] & 0x00FF) << 8 | ((b[0] & 0x00FF) << 0));
    }

    public static byte[] shortToByteArray(short s) {
        byte[] bArr = new byte[2];
        byte[] bTmp = new byte[2];
        for (int i = 0; i < 2; i++) {
            // bTmp is filled big-endian and then swapped, so 0x1234 yields {0x34, 0x12}.
            bTmp[i] = (byte) (s >>> ((2 - 1 - i) * 8) & 0xff);
        }

        bArr[0] = bTmp[1];
        bArr[1] = bTmp[0];
        return bArr;
    }

    public final static int getInt(byte[] b, int pos) {
        // pos is the most significant byte and the rest are read backwards from it, so pos must be
        // at least 3; pos 3 over {1,2,3,4} gives 0x04030201.
        return ((b[pos] & 0x000000FF) << 24) |
                ((b[pos - 1] & 0x000000FF) << 16) |
                ((b[pos - 2] & 0x000000FF) << 8) |
                ((b[pos - 3] & 0x000000FF) << 0);
    }

    public static int getIntBigEndian(byte[] b, int pos) {
        // Reads forward from pos with b[pos] most significant; {1,2,3,4} gives 0x01020304.
        return ((b[pos] & 0x000000FF) << 24) |
                ((b[pos + 1] & 0x000000FF) << 16) |
                ((b[pos + 2] & 0x000000FF) << 8) |
                ((b[pos + 3] & 0x000000FF) << 0);
    }

    public final static int byteArrayToInt(byte[] b) {
        return ((b[3] & 0x000000FF) << 24) |
                ((b[2] & 0x000000FF) << 16) |
                ((b[1] & 0x000000FF) << 8) |
                ((b[0] & 0x000000FF) << 0);
    }

    public static byte[] intToByteArray(int v) {
        byte[] bArr = new byte[4];
        for (int i = 0; i < 4; i++) {
            // The index and the shift match, so bArr[k] holds byte k counted from the low end:
            // 0x01020304 gives {4,3,2,1}.
            bArr[4 - 1 - i] = (byte) (v >>> ((4 - 1 - i) * 8) & 0xff);
        }

        return bArr;
    }

    public static long byteArrayToLong(byte[] in) {
        long retu = 0;
        // Needs at least 8 bytes; in[0] is the least significant.
        retu = (in[0] & 0xFFL) | (in[1] & 0xFFL) << 8
                | (in[2] & 0xFFL) << 16 | (in[3] & 0xFFL) << 24
                | (in[4] & 0xFFL) << 32 | (in[5] & 0xFFL) << 40
                | (in[6] & 0xFFL) << 48 | (in[7] & 0xFFL) << 56;
        return retu;
    }

    public static byte[] longToByteArray(long v) {
        byte[] bArr = new byte[8];
        Long cell = null;

        for (int i = 0; i < 8; i++) {
            // Least significant byte first, the same order byteArrayToLong reads.
            cell = new Long(v & 0xFF);
            bArr[i] = cell.byteValue();
            v >>= 8;
        }
        return bArr;
    }
}
