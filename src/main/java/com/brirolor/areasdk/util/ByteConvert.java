/*
 * Converts between primitive values and their little-endian byte forms, with the least significant
 * byte at the lowest index, and adds helpers for hex text, bit strings and chars. Readers take an
 * array and a start offset. The offset forms of getInt and getLong return 0 when too few bytes
 * follow, while the other readers index directly and assume the bytes exist. ArrayToClass and
 * ClassToArray rely on these methods to read and write their buffers.
 */
package com.brirolor.areasdk.util;

public class ByteConvert {
    public static double arryToDouble(byte[] bytes,int pos){  //从pos 开始转换为double
        // Each byte is widened to long and masked before shifting, so a negative byte cannot
        // spread sign bits into the higher bytes.
        long y= ((long)bytes[pos + 0] & 0xFF) |(((long)bytes[pos+1] & 0xFF)<<8) |(((long)bytes[pos+2] & 0xFF)<<16) |(((long)bytes[pos+3] & 0xFF)<<24)|(((long)bytes[pos+4] & 0xFF)<<32)|(((long)bytes[pos+5] & 0xFF)<<40)|(((long)bytes[pos+6] & 0xFF)<<48)|(((long)bytes[pos+7] & 0xFF)<<56);
        return  Double.longBitsToDouble(y);
    }

    public static byte[] doubleToArray(double d) {
        // Raw bits keep the exact NaN bit pattern instead of collapsing it to the canonical NaN.
        long bits = Double.doubleToRawLongBits(d);
        return longToByte(bits);
    }

    public static float arryToFloat(byte[] bytes, int pos) {  //从pos 开始转换为float
        long x = (((((int) bytes[pos + 0] & 0xFF))) | ((((int) bytes[pos + 1] & 0xFF)) << 8) | (((int) bytes[pos + 2] & 0xFF) << 16));
        int y = (int) (x | (((long) bytes[pos + 3] & 0xFF) << 24));
        return Float.intBitsToFloat(y);
    }

    public static byte[] floatToArray(float f) {
        int i = Float.floatToRawIntBits(f);
        return intTobyte(i);
    }

    public static byte[] longToByte(long number) {
        long temp = number;
        byte[] b = new byte[8];
        // Shifting right eight bits per step emits the value from least to most significant byte;
        // for example, 0x0102 gives 02 01 00 00 00 00 00 00.
        for (int i = 0; i < b.length; i++) {
            b[i] = new Long(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * Packs hex digits into a fixed 8-byte array, filling from index length-1 downwards, so the
     * first digit pair lands in the highest used slot. Example: "0102" gives length 2, then
     * d[1]=0x01 and d[0]=0x02, with the other six bytes zero. An odd trailing digit becomes a high
     * nibble: "123" gives d[1]=0x12 and d[0]=0x30.
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Upper-casing lets lowercase digits match the lookup string in charToByte.
        hexString = hexString.toUpperCase();
        int length = (hexString.length() - 1) / 2 + 1;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[8];
        for (int i = 0; i < hexChars.length; i++) {
            byte pos = charToByte(hexChars[i]);
            if (i % 2 == 0) {
                d[length - 1 - i / 2] = (byte) (pos << 4);
            } else {
                d[length - 1 - i / 2] |= pos;
            }
        }
        return d;
    }

    private static byte charToByte(char c) {
        // Returns the digit's value from 0 to 15, or -1 for any character outside 0-9 and A-F.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] charsToByte(char[] cs){
        byte[] bt = new byte[cs.length * 2];
        for(int i=0; i<cs.length; i++) {
            // Each char becomes two bytes, low byte first, so 'A' gives 0x41, 0x00.
            bt[i*2] = (byte) (cs[i] & 0xff);
            bt[i*2+1] = (byte) ((cs[i] >> 8) & 0xff);
        }
        return  bt;
    }

    public byte[] floatToByte(float value)
    {
        int i = Float.floatToRawIntBits(value);
        return intTobyte(i);
    }

    public static int getInt(byte[] bytes) {
        return getInt(bytes, 0);
    }

    public static int getInt(byte[] bytes, int pos) {
        int value = 0;
        // Returns 0 instead of throwing when fewer than four bytes follow pos.
        if (bytes.length >= pos + 4) {
            for (int i = 0; i < 4; i++) {
                value |= (bytes[pos + i] & 0xFF) << (i * 8);
            }
        }
        return value;
    }

    public static int getIntNew(byte[] bytes) {
        // Reads the last four bytes of the array; for example, {1,2,3,4} gives 0x04030201.
        return getIntNew(bytes, (bytes.length - 1));
    }
    public static int getIntNew(byte[] bytes, int pos) {
        int value = 0;
        // pos indexes the most significant byte, and the other three are read backwards from it,
        // so pos must be at least 3.
        value = ((bytes[pos] & 0xff)<<24)| ((bytes[pos-1] & 0xff)<<16)| ((bytes[pos-2] & 0xff) <<8)
                | (bytes[pos-3] & 0xFF) ;
        return value;
    }
    public static long getLong(byte[] bytes, int pos) {
        long value = 0;
        if (bytes.length >= pos + 8) {
            for (int i = 0; i < 8; i++) {
                value |= (bytes[pos + i] & 0xFFL) << (i * 8);
            }
        }
        return value;
    }

    public static short getShort(byte[] bytes) {
        return getShort(bytes, 0);
    }

    public static short getShort(byte[] bytes, int pos) {
        // bytes[pos] is the low byte and bytes[pos+1] the high byte.
        return ByteConvert.getShort(bytes[pos], bytes[pos + 1]);
    }

    public static String byteToBitString(byte b) {
        // Bits are emitted most significant first; for example, 5 gives "00000101".
        return "" +
                ((byte) ((b >> 7) & 0x1)) +
                ((byte) ((b >> 6) & 0x1)) +
                ((byte) ((b >> 5) & 0x1)) +
                ((byte) ((b >> 4) & 0x1)) +
                ((byte) ((b >> 3) & 0x1)) +
                ((byte) ((b >> 2) & 0x1)) +
                ((byte) ((b >> 1) & 0x1)) +
                ((byte) ((b >> 0) & 0x1));
    }

    public static byte bitStringToByte(String bitString) {
        if (bitString == null) {
            return 0;
        }
        int length = bitString.length();
        // Only 4- or 8-character strings are parsed and any other length gives 0; a character
        // other than 0 or 1 makes parseInt throw.
        if (length != 4 && length != 8) {
            return 0;
        }
        // For 8 bits with a leading 1, subtracting 256 gives the signed value: "11111111" gives
        // 255 - 256 = -1.
        return (byte) (length == 8 ? (bitString.charAt(0) == '0' ? (Integer.parseInt(bitString, 2)) : (Integer.parseInt(bitString, 2) - 256)) : Integer.parseInt(bitString, 2));
    }

    public static short getShort(byte b1, byte b2) {
        // The high byte is not masked, but the cast to short drops the sign bits it spreads above
        // bit 15.
        return (short) ((b1 & 0xFF) | (b2 << 8));
    }

    public static byte[] intTobyte(int number) {
        // Example: 0x01020304 gives 04 03 02 01.
        return new byte[]{(byte) number, (byte) (number >> 8), (byte) (number >> 16), (byte) (number >> 24)};
    }

    public static byte[] shortToByte(short s) {
        byte[] b = new byte[2];
        b[0] = (byte) (s & 0xff);
        b[1] = (byte) ((s >> 8) & 0xff);
        return b;
    }
}
