/*
 * Reads little-endian values from a byte array in order, keeping a cursor that each typed getter
 * moves past the bytes it consumed. When fewer bytes remain than a getter needs, the getter
 * returns zero (or a zero-filled array) and leaves the cursor where it was, so reading past the
 * end of a short buffer does not throw. Floating-point and 64-bit reads go through ByteConvert,
 * which uses the same byte order ClassToArray writes.
 */
package com.brirolor.areasdk.util;

public class ArrayToClass {

    private byte m_Array[] = null;
    private int mPos = 0;
    /**
     * The array is kept by reference, not copied, so later changes the caller makes to it show up
     * in subsequent reads.
     */
    public ArrayToClass(byte[] pArray) {
        m_Array = pArray;
        mPos =0;
    }

    public short getShort() {
        short nResult = 0;
        if (mPos <= (m_Array.length-2)) {
            // Example: bytes 0x34 then 0x12 at the cursor give 0x1234.
            nResult = (short)((m_Array[mPos] & 0xFF) | ((m_Array[mPos + 1] & 0xFF) << 8));
            mPos += 2;
        }
        return nResult;
    }

    public byte getByte() {
        byte bResult = 0;
        if(mPos <= (m_Array.length- 1)){
            bResult = m_Array[mPos];
            mPos = mPos +1;
        }
        return bResult;
    }

    /**
     * Always returns an array of len bytes; it stays all zeros when fewer than len bytes remain.
     */
    public byte[] getBytes(int len) {
        byte[]nResult = new byte[len];
        if(mPos<=(m_Array.length - len)){
            System.arraycopy(m_Array, mPos, nResult, 0, len);
            mPos += len;
        }
        return nResult;
    }

    public int getInt() {
        int nResult = 0;
        if(mPos <= (m_Array.length- 4)){
            // The top byte needs no mask because shifting it left by 24 pushes any sign-extension
            // bits out of the int.
            nResult =(m_Array[mPos] & 0xFF) | ((m_Array[mPos+1] & 0xFF)<<8) |((m_Array[mPos+2] & 0xFF)<<16) |(((int)m_Array[mPos+3])<<24);
            mPos += 4;
        }
        return nResult;
    }
    public float getFloat() {
        float nResult = 0;
        if(mPos <= (m_Array.length- 4)){
            nResult =ByteConvert.arryToFloat(m_Array,mPos);
            mPos += 4;
        }
        return nResult;
    }

    public double getDouble (){
        double nResult = 0;
        if(mPos <= (m_Array.length-8)){
            nResult =ByteConvert.arryToDouble(m_Array,mPos);
            mPos += 8;
        }
        return nResult;
    }


    public long getLong(){
        long nResult = 0;
        if(mPos +8<=m_Array.length){
            nResult = ByteConvert.getLong(m_Array,mPos);
            mPos += 8;
        }
        return nResult;
    }
    /**
     * Unlike the other readers this leaves the cursor unchanged, so the same bytes can be read
     * again; it returns an empty array when nLen bytes are not available.
     */
    public byte[] getArray(int nLen) {
        byte[]nResult = new byte[] {};
        if(mPos + nLen <= m_Array.length) {
            nResult = new byte[nLen];
            System.arraycopy(m_Array, mPos, nResult, 0, nLen);
        }
        return nResult;
    }

    /**
     * Copies everything from the cursor to the end without moving the cursor; returns null when
     * nothing remains.
     */
    public byte[] getRemainArray(){
        byte[] remain = null;
        if(mPos < m_Array.length){
            remain = new byte[m_Array.length-mPos];
            System.arraycopy(m_Array,mPos,remain,0,remain.length);
        }
        return remain;
    }
}
