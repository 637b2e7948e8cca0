/*
 * Holds the settings of a frame layout with a header and a length field: possible header byte
 * sequences, header length and position, and the position and byte width of the body length field.
 * It is an immutable value object with no checks, so the code that reads these settings must
 * guarantee sensible values.
 */
package com.brirolor.libtcp.protocolformat;

import java.util.List;

public class HeadAndSizeProtocolFormat {


    /**
     * Stored by reference, so changes the caller makes to this list later are visible through
     * getHeadList.
     */
    private List<byte[]> headList;
    //包头信息字节长度
    private int headByteLength;
    //包头的位置
    private int headIndex;
    //体长度的位置
    private int sizeIndex;
    //体长度的字节长度
    private int sizeByteLength;


    /**
     * Values are stored as given with no range or consistency check; for example, negative indexes
     * or a null list are accepted.
     */
    public HeadAndSizeProtocolFormat(List<byte[]> headList, int headByteLength, int headIndex, int sizeIndex, int sizeByteLength) {
        this.headList = headList;
        this.headByteLength = headByteLength;
        this.headIndex = headIndex;
        this.sizeIndex = sizeIndex;
        this.sizeByteLength = sizeByteLength;
    }

    public List<byte[]> getHeadList() {
        return headList;
    }

    public int getHeadIndex() {
        return headIndex;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public int getHeadByteLength() {
        return headByteLength;
    }

    public int getSizeByteLength() {
        return sizeByteLength;
    }

    @Override
    public String toString() {
        // List.toString on byte[] elements prints array identities, not their bytes, so header
        // contents do not show in this text.
        return "ProtocolFormat{" +
                "headList=" + headList +
                ", headByteLength=" + headByteLength +
                ", headIndex=" + headIndex +
                ", sizeIndex=" + sizeIndex +
                ", sizeByteLength=" + sizeByteLength +
                '}';
    }
}
