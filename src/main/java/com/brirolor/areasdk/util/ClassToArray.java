/*
 * Builds a little-endian byte buffer of fixed capacity by appending typed values in call order,
 * with mCount counting the bytes written so far. Each append goes through appendBytes0. That
 * method rejects the whole write, logs it and returns false when the write would pass the
 * capacity, so nothing is ever partly written. setInt and setByte overwrite bytes inside the
 * region already written. getBuffer returns a copy trimmed to mCount.
 */
package com.brirolor.areasdk.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;

//将一串串的byte[]组建为1024固定大小的数组。
public class ClassToArray {

    private final static String TAG = "ClassToArray";
    /**
     * Widths in bytes passed to appendBytes0 for each value type.
     */
    public final static byte SZ_BYTE = 1;
    public final static byte SZ_SHORT = 2;
    public final static byte SZ_INT = 4;
    public final static byte SZ_Long = 8;
    public final static byte SZ_DOUBLE = 8;
    private int bufferSize = 1024;//缓冲区大小上限
    private byte buffer[];
    private int mCount;

    public ClassToArray() {
        buffer = new byte[bufferSize];
    }

    /**
     * size becomes the hard capacity; appends beyond it fail instead of growing the buffer.
     */
    public ClassToArray(int size) {
        bufferSize = size;
        buffer = new byte[bufferSize];
    }

    public byte[] getBuffer() {
        // Copying only the written prefix means later appends do not change an array already
        // returned.
        byte[] data = new byte[mCount];
        System.arraycopy(buffer, 0, data, 0, mCount);
        return data;
    }

    public int length() {
        return mCount;
    }

    public boolean appendByte(byte data) {
        return appendBytes0(new byte[]{data}, SZ_BYTE);
    }

    public boolean appendShort(short data) {
        return appendBytes0(ByteConvert.shortToByte(data), SZ_SHORT);
    }

    public boolean appendInt(int data) {
        return appendBytes0(ByteConvert.intTobyte(data), SZ_INT);
    }

    public boolean appendLong(long data) {
        // Goes through appendBytes, which takes its length from the 8-byte array that longToByte
        // returns.
        return appendBytes(ByteConvert.longToByte(data));
    }

    public boolean appendFloat(float data) {
        // A float is stored as its 4 raw IEEE bits, hence SZ_INT.
        return appendBytes0(ByteConvert.floatToArray(data), SZ_INT);
    }

    public boolean appendDouble(double data) {
        return appendBytes0(ByteConvert.doubleToArray(data), SZ_DOUBLE);
    }

    public boolean setInt(int data, int pos){ //把新的值放到以前的pos位置
        // Only positions inside the written region are accepted, so this method overwrites bytes
        // and never extends the buffer.
        if(pos<=(mCount - SZ_INT)) {
            buffer[pos] = (byte) (data & 0xFF);
            // The unsigned shifts and masks give the same bytes as intTobyte, lowest byte first.
            buffer[pos + 1] = (byte) (data >>> 8 & 0xFF);
            buffer[pos + 2] = (byte) (data >>> 16 & 0xFF);
            buffer[pos + 3] = (byte) (data >>> 24 & 0xFF);
            return true;
        }
        return  false;
    }

    public boolean setByte(byte data, int pos){
        if(pos<=(mCount -SZ_BYTE)) {
            buffer[pos] = data;
            return true;
        }
        return  false;
    }

    public boolean appendString(String data, int maxLength, String charset) {
        return appendString(data, true, maxLength, charset);
    }

    public boolean appendString(String data, boolean bIsZeroEnd, int maxLength, String charset) {
        if(charset == null){
            charset = "";
        }
        // Null or empty text appends nothing and reports false.
        if (data == null || data.length() <= 0) {
            return false;
        }
        boolean bResult = false;
        try {
            byte[] bytes = data.getBytes(charset);
            int lenTmp = 0;
            if(bytes.length>0){
                if (maxLength > 0) {//配置了最大长度时，需要填充到要求的长度

                    // With maxLength set, the field always advances mCount by maxLength in total:
                    // the text is cut to maxLength, a zero terminator follows, and mCount then
                    // skips the rest. Example: 3 encoded bytes with maxLength 8 write 3 bytes plus
                    // the zero and skip 4, for 8 in all. If the text fills maxLength, mCount steps
                    // back by one, so the next append lands on the terminator.
                    lenTmp = bytes.length < maxLength ? bytes.length : maxLength;
                    if (appendBytes0(bytes, lenTmp)) {
                        bResult = appendByte((byte) 0);
                    }
                    // The skipped bytes are not written; they keep whatever the buffer already
                    // holds.
                    if (bResult) mCount += (maxLength - (lenTmp + 1));
                } else {
                    // Without a maxLength, the whole encoding plus one zero byte is appended.
                    if (appendBytes0(bytes, bytes.length)) {
                        bResult = appendByte((byte) 0);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name lands here, and the method returns false.
            e.printStackTrace();
        }

        return bResult;
    }

    public boolean appendBytes(byte[] bytes, int len) {
        if (null != bytes) {
            return appendBytes0(bytes, len);
        }
        return false;
    }

    public boolean appendBytes(byte[] bytes) {
        if (null != bytes) {
            return appendBytes0(bytes, bytes.length);
        }
        return false;
    }

    private boolean appendBytes0(byte[] data, int length) {
        boolean bResult = true;
        // The check covers the whole length first, so a rejected append leaves both the buffer and
        // mCount unchanged.
        if (mCount + length > bufferSize) {
            Log.e(TAG, "appendBytes0: bytes's length is more than " + bufferSize);
            bResult = false;
        }

        if (bResult) {
            // Only the first length bytes of data are copied, so length may be shorter than the
            // array.
            System.arraycopy(data, 0, buffer, mCount, length);
            mCount += length;
        }
        return bResult;
    }

    public String getHexDump() {
        String strResult;
        try {
            int len = length();
            byte[] content = getBuffer();
            strResult = "";

            for (int i = 0; i < len; i++) {
                // Each byte gives two lowercase hex digits with no separator; for example, 0x1F
                // gives "1f".
                strResult += Character.forDigit((content[i] >> 4) & 0xf, 16);
                strResult += Character.forDigit(content[i] & 0xf, 16);
            }

        } catch (Throwable t) {
            strResult = "Throwable caught when dumping = " + t;
        }
        return strResult;
    }

    /**
     * function: 将byte数组转换为表示16进制值的字符串
     *
     * @param bytes 需要转换的byte数组
     * @param split 每个字节后追加的分隔符
     * @return 转换后的字符串
     */
    public static String byteArrayToHexString(byte[] bytes, String split) {
        // Returns null, not an empty string, for null or empty input.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8",
                "9", "A", "B", "C", "D", "E", "F"};

        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift keeps the index between 0 and 15, even though the shift
            // works on a sign-extended value.
            byte highByte = (byte) (bytes[i] & 0xf0);
            highByte = (byte) (highByte >>> 4);
            highByte = (byte) (highByte & 0x0f);
            buf.append(hexDigits[highByte]);
            byte lowByte = (byte) (bytes[i] & 0x0f);
            buf.append(hexDigits[lowByte]);
            // The separator follows every byte, including the last; {0x1F, 0x02} with ":" gives
            // "1F:02:".
            if (split != null && split.length() > 0) {
                buf.append(split);
            }
        }
        return buf.toString();
    }
}
