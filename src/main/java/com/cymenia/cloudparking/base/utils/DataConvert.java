/*
 * Converts integers to and from their raw byte forms, in little-endian or big-endian order, and
 * cuts GBK text out of a byte buffer. All methods are static and keep no state. Readers mask every
 * byte with 0xff before shifting, so a negative byte cannot spread its sign bits into higher
 * positions. Writers take bytes out with shifts and a 0xff mask. Each writer has a reader that
 * undoes it, such as intToByteArray with byteArrayToInt, or longToByteArrayBig with
 * byteArrayToLongBig.
 */
package com.cymenia.cloudparking.base.utils;

import java.io.UnsupportedEncodingException;

public class DataConvert {

    public static final String DEFAULT_CHARSET = "GBK";

    /**
     * 将两个byte转换为short
     *
     */
    public final static short getShort(byte n1, byte n2) {
        // n1 becomes the high byte and n2 the low byte, so getShort((byte)0x12, (byte)0x34) gives
        // 0x1234 and getShort((byte)0xFF, (byte)0xFE) gives -2.
        byte[] buf = new byte[2];
        buf[0] = n2;
        buf[1] = n1;
        return (short) (((buf[1] & 0xff) << 8) | (buf[0] & 0xff));
    }


    /**
     * 将byte数组转换为short(有符号)
     */
    public final static short byteArrayToShort(byte[] b) {
        // b[1] is the high byte and b[0] the low one, so {0x34, 0x12} gives 0x1234; the array
        // needs at least two elements.
        return (short) ((b[1] & 0xff) << 8 | b[0] & 0xff);
    }

    /**
     * 将short值转换为byte数组（小端字节序）
     */
    public static byte[] shortToByteArray(short s) {
        byte[] targets = new byte[2];
        byte[] buf = new byte[2];
        for (int i = 0; i < 2; i++) {
            int offset = (targets.length - 1 - i) * 8;
            // Pass i=0 shifts by 8 and stores the high byte in buf[0], and pass i=1 stores the low
            // byte in buf[1]; the swap below then puts the low byte first, so 0x1234 becomes
            // {0x34, 0x12}.
            buf[i] = (byte) ((s >>> offset) & 0xff);
        }
        targets[0] = buf[1];
        targets[1] = buf[0];
        return targets;
    }
    /**
     * 将4个byte转换为int(小端字节序)
     */
    public final static int getInt(byte[] buf, int n) {
        // n is the index of the most significant byte, and the three bytes below it are read
        // downward, so n must be at least 3; with n=3 and buf {0x78, 0x56, 0x34, 0x12} the result
        // is 0x12345678.
        return (((buf[n] & 0xff) << 24)
                | ((buf[n - 1] & 0xff) << 16)
                | ((buf[n - 2] & 0xff) << 8)
                | (buf[n - 3] & 0xff));
    }

    /**
     * 将4个byte转换为int(大端字节序)
     */
    public static int getIntBigEndian(byte[] buf, int index) {
        // Reads buf[index] to buf[index+3] with the first byte most significant; index+3 must be
        // inside the array.
        return (((buf[index] & 0xff) << 24)
                | ((buf[index + 1] & 0xff) << 16)
                | ((buf[index + 2] & 0xff) << 8)
                | (buf[index + 3] & 0xff));
    }


    /**
     * 将byte数组转换为int(小端字节序)
     */
    public final static int byteArrayToInt(byte[] b) {
        // Same byte order as getInt(b, 3): b[0] is least significant and b[3] most.
        return (b[3] & 0xff) << 24
                | (b[2] & 0xff) << 16
                | (b[1] & 0xff) << 8
                | b[0] & 0xff;
    }

    /**
     * 把int转换成little-endian的byte数组
     *
     * @param i int
     */
    public static byte[] intToByteArray(int i) {
        byte[] targets = new byte[4];
        for (int j = 0; j < 4; j++) {
            int offset = (targets.length - 1 - j) * 8;
            byte b = (byte) ((i >>> offset) & 0xff);
            // The most significant byte, taken when j=0, lands in targets[3], so 0x12345678
            // becomes {0x78, 0x56, 0x34, 0x12}, which is the layout byteArrayToInt reads.
            targets[3 - j] = b;
        }
        return targets;
    }

    /**
     * 把int转换成big-endian的byte数组
     */
    public static byte[] intToByteArrayB(int i) {
        byte[] targets = new byte[4];
        for (int j = 0; j < 4; j++) {
            int offset = (targets.length - 1 - j) * 8;
            byte b = (byte) ((i >>> offset) & 0xff);
            // Here the most significant byte goes to targets[0], giving {0x12, 0x34, 0x56, 0x78}
            // for 0x12345678.
            targets[j] = b;
        }
        return targets;
    }

    /**
     * 将byte数组转换为long(小端字节序)
     */
    public static long byteArrayToLong(byte[] b) {
        // The first three terms stay int, which is enough because they never reach bit 31. From
        // b[3] on, each term is widened to long before its shift, so shifts of 24 and more neither
        // wrap nor sign-extend. The array needs eight bytes.
        return (b[0] & 0xFF) |
                (b[1] & 0xFF) << 8 |
                (b[2] & 0xFF) << 16 |
                (b[3] & (long) 0xFF) << 24 |
                ((long) b[4] & 0xFF) << 32 |
                ((long) b[5] & 0xFF) << 40 |
                ((long) b[6] & 0xFF) << 48 |
                ((long) b[7] & 0xFF) << 56;
    }

    /**
     * 将byte数组转换为long(大端字节序)
     */
    public static long byteArrayToLongBig(byte[] b) {
        // Mirror of byteArrayToLong, with b[0] as the most significant byte.
        return (b[7] & 0xFF) |
                (b[6] & 0xFF) << 8 |
                (b[5] & 0xFF) << 16 |
                (b[4] & (long) 0xFF) << 24 |
                ((long) b[3] & 0xFF) << 32 |
                ((long) b[2] & 0xFF) << 40 |
                ((long) b[1] & 0xFF) << 48 |
                ((long) b[0] & 0xFF) << 56;
    }

    /**
     * 把long转换成little-endian的byte数组
     */
    public static byte[] longToByteArray(long c) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Each pass keeps the lowest byte and then shifts it away, so b[0] is least
            // significant; the sign-extending shift does not matter because only eight bytes are
            // taken.
            b[i] = new Long(c & 0xff).byteValue();
            c >>= 8;
        }
        return b;
    }

    /**
     * 把long转换成big-endian的byte数组
     */
    public static byte[] longToByteArrayBig(long t) {
        byte[] bb = new byte[8];
        for (int i = 0; i < 8; i++) {
            int offset = (bb.length - 1 - i) * 8;
            bb[i] = (byte) ((t >>> offset) & 0xff);
        }
        return bb;
    }

    /**
     * 从字节数组中截取字符串，String.trim()去掉首尾空格，使用GBK编码
     */
    public static String byteToString(byte[] bytes, int start, int count) {
        byte[] data = new byte[count];
        // Throws if count is negative or if start+count runs past the source array.
        System.arraycopy(bytes, start, data, 0, count);
        try {
            // trim strips leading and trailing characters up to the space character, so zero or
            // space padding in fixed-width fields disappears.
            return new String(data, "GBK").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if GBK is unavailable; callers then get an empty string rather than null.
        return "";
    }

    /**
     * byte[]转int(大端字节序)
     *
     * @param bytes 需要转换的byte数组  
     * @return int
     */
    public static int byte2ToInt(byte[] bytes) {
        int addr = 0;
        // Each byte is shifted in from the right, with the first byte most significant, so {0x01,
        // 0x02} gives 258. An empty array gives 0, and past four bytes the earliest ones are
        // shifted out of the int.
        for (int i = 0; i < bytes.length; i++) {
            addr = addr << 8;
            addr = addr | (bytes[i] & 0xff);
        }
        return addr;
    }


}
