/*
 * Splits a byte stream into packets framed by a fixed head pattern at a set offset and a length
 * field that gives the whole packet size. resolve reads up to the end of the head and matches it
 * in checkHead. If the length field lies after the head, it reads further bytes. It then reads the
 * remainder and has checkDataLegal confirm the size adds up before joining the pieces. Offsets and
 * widths come from a HeadAndSizeProtocolFormat and are fixed at construction; a length field
 * starting inside the head range is never accepted.
 */
package com.brirolor.libtcp.resolver;

import com.brirolor.libtcp.protocolformat.HeadAndSizeProtocolFormat;
import com.brirolor.libtcp.util.ByteUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 解析规则：头+长度位，适用于接收到头并确定了数据长度的解析
 */
public class HeadAndSizeProtocolResolver implements ProtocolResolver {
    /**
     * 头数据在包头中的索引，从0开始为第一个
     */
    private int headIndex;
    /**
     * Accepted head patterns; only entries whose length equals headByteLength can ever match.
     */
    private List<byte[]> headList;
    /**
     * 头数据长度
     */
    private int headByteLength;
    /**
     * Offset of the length field from the packet start; to be accepted it must end at or before
     * headIndex or begin at or after the head's end.
     */
    private int sizeIndex;
    /**
     * Width of the length field in bytes; only 1, 2 and 4 are decoded, any other width leaves the
     * size at 0.
     */
    private int sizeByteLength;
    private byte[] head;
    private byte[] first;
    private final String TAG = getClass().getSimpleName();

    public HeadAndSizeProtocolResolver(HeadAndSizeProtocolFormat protocolFormat) {
        if (protocolFormat == null)
            throw new RuntimeException(TAG + "  ProtocolFormat is null");

        headList = protocolFormat.getHeadList();
        headIndex = protocolFormat.getHeadIndex();
        headByteLength = protocolFormat.getHeadByteLength();
        sizeIndex = protocolFormat.getSizeIndex();
        sizeByteLength = protocolFormat.getSizeByteLength();

        if (headList == null || headList.size() == 0)
            throw new RuntimeException(TAG + "  ProtocolFormat.headList is empty");

        // Negative offsets are rejected here, while the two widths are only checked against 0
        // below.
        if (headIndex < 0 || sizeIndex < 0)
            throw new RuntimeException(TAG + "  ProtocolFormat.headIndex or sizeIndex is empty");

        if (headByteLength == 0)
            throw new RuntimeException(TAG + "  ProtocolFormat.headByteLength is 0");

        if (sizeByteLength == 0)
            throw new RuntimeException(TAG + "  ProtocolFormat.sizeByteLength is 0");

        head = new byte[headByteLength];
        first = new byte[headIndex + headByteLength];
    }

    @Override
    public byte[] resolve(DataInputStream is) throws IOException {
        // Fresh buffers per call, so each call works on its own arrays.
        byte[] head = new byte[headByteLength];
        byte[] first = new byte[headIndex + headByteLength];
        // first spans from the packet start to the end of the head, e.g. headIndex 4 and
        // headByteLength 2 give 6 bytes.
        int read = is.read(first);
        // -1 means the stream ended before any byte of a new packet.
        if (read != -1) {
            //一次read可能读不满，补齐剩余的头部数据
            if (read < first.length) {
                // readFully blocks until the rest arrives, or throws EOFException if the stream
                // ends first.
                is.readFully(first, read, first.length - read);
            }
            // Bytes already consumed for this packet, used to work out how much remains.
            int dataLength = 0;
            dataLength += first.length;
            System.arraycopy(first, headIndex, head, 0, headByteLength);

            if (checkHead(head)) {   //检查头数据
                int dataSize;   //包的总长度
                byte[] dataSizeBytes = new byte[sizeByteLength];
                byte[] second = null;
                // Example: sizeIndex 0, sizeByteLength 4, headIndex 4 gives 0 + 4 <= 4, so the
                // size bytes are already in first.
                if (sizeIndex + sizeByteLength <= headIndex) {  //处理长度数据：sizeIndex的总长度不越过headIndex，即长度数据在头数据前
                    System.arraycopy(first, sizeIndex, dataSizeBytes, 0, sizeByteLength);
                } else if (sizeIndex < headIndex + headByteLength) {   //sizeIndex起始坐标在头数据之间（不包含头数据后）
                } else {   //SizeIndex起始位置在头数据之后，要拿到size数据，需要再次读取流
                    // Reads from the head's end through the end of the length field, e.g.
                    // headIndex 0, headByteLength 2, sizeIndex 2, sizeByteLength 4 gives 2 - 0 - 2
                    // + 4 = 4 bytes, with the field at offset 0 of second.
                    int secondDataLength = sizeIndex - headIndex - headByteLength + sizeByteLength;
                    second = new byte[secondDataLength];
                    is.readFully(second);
                    System.arraycopy(second, sizeIndex - headIndex - headByteLength, dataSizeBytes, 0, sizeByteLength);
                    dataLength += second.length;
                }

                int size = 0;
                if (sizeByteLength == 1) {
                    size = dataSizeBytes[0] & 0xFF;
                } else if (sizeByteLength == 2) {
                    size = ByteUtil.getShortByLow(dataSizeBytes, 0);
                } else if (sizeByteLength == 4) {
                    size = ByteUtil.getInt(dataSizeBytes, 0);
                }

                // Packets over 2097152 bytes (2 * 1024 * 1024) are dropped; the bytes read so far
                // stay consumed from the stream.
                if (size > 2097152) {
                    System.out.println("size不允许大于2M!!!!!!!!!!!!!!!");
                    return null;
                }

                //读取剩余的数据
                byte[] third = null;
                // size is the whole packet length, head and length field included; with the
                // example above, size 10 and 6 bytes read leave 4 for third. A size at or below
                // dataLength reads nothing more.
                if (size > dataLength) {
                    third = new byte[size - dataLength];
                    is.readFully(third);
                }

                // A negative size, or one smaller than the bytes read, fails here because the
                // computed length cannot match it.
                if (checkDataLegal(size, third)) {
                    // Pieces go back in stream order: first at 0, second right after the head,
                    // third at dataLength; the example fills offsets 0, 2 and 6 of a 10-byte pack.
                    byte[] pack = new byte[size];

                    System.arraycopy(first, 0, pack, 0, first.length);
                    if (second != null) {
                        System.arraycopy(second, 0, pack, headIndex + headByteLength, second.length);
                    }
                    if (third != null) {
                        System.arraycopy(third, 0, pack, dataLength, third.length);
                    }

                    return pack;
                } else {
                    System.out.println("pack data legal fail");
                    return null;
                }
            } else {
                // On a mismatch the bytes in first stay consumed, and the next call starts reading
                // from where this one stopped.
                System.out.println("head err");
                return null;
            }
        } else {
            // Waits 100 ms before signalling end of stream with an IOException, which slows a
            // caller that loops on resolve.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            throw new IOException();
        }
    }

    /**
     * The declared total must equal the bytes actually taken. That is the head's end plus the
     * remainder when the field lies before the head, or the field's end plus the remainder when it
     * lies after. Example: field after head ending at 6 with 4 remaining bytes must declare 10. A
     * field starting inside the head always fails.
     */
    private boolean checkDataLegal(int totalLength, byte[] dataAfterSizeData) {
        if (sizeIndex + sizeByteLength <= headIndex) {
            int realDataLength = headIndex + headByteLength;
            if (dataAfterSizeData != null) {
                realDataLength += dataAfterSizeData.length;
            }
            if (totalLength != realDataLength)
                return false;
        } else if (sizeIndex >= headIndex + headByteLength) { //sizeIndex在头数据之后（不包含头数据）
            int realDataLength = sizeIndex + sizeByteLength;
            if (dataAfterSizeData != null) {
                realDataLength += dataAfterSizeData.length;
            }
            if (totalLength != realDataLength)
                return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns true at the first list entry equal byte for byte to currHead; entries of any other
     * length are skipped.
     */
    private boolean checkHead(byte[] currHead) {   //检查头是否正确
        for (byte[] header : headList) {
            if (header.length == headByteLength) {   //检查头数据的长度
                boolean headDataLegal = true;
                for (int i = 0; i < headByteLength; i++) {   //逐个byte对比头数据
                    if (header[i] != currHead[i]) {
                        headDataLegal = false;
                        break;
                    }
                }
                if (headDataLegal)
                    return true;
            }
        }
        return false;
    }
}
