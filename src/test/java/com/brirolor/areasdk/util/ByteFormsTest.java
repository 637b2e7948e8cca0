package com.brirolor.areasdk.util;

import com.brirolor.areasdk.udp.NetProtocol;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The gateway SDK's byte forms: a packet's header written again for a resend, eight-byte numbers read
 * back, and the MAC part of a local id.
 */
public class ByteFormsTest {

    @Test
    public void aPacketWrittenTwiceGivesTheSameBytes() {
        NetProtocol packet = new NetProtocol(7) {
        };
        byte[] first = packet.getArray();
        assertEquals(12, first.length);
        assertArrayEquals(first, packet.getArray());
    }

    @Test
    public void eightByteNumbersWithHighBytesReadBack() {
        long value = 0x8123456789ABCDEFL;
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >>> (i * 8));
        }
        assertEquals(value, ByteConvert.getLong(bytes, 0));
        assertEquals(value, DataConvert.byteArrayToLong(bytes));
    }

    @Test
    public void theMacOfALocalIdWithHexLetters() {
        // bytes A1 B2 C3 D4 E5 F6: D4^A1, E5^B2, F6^C3
        assertEquals("75:57:35", LocalIDTool.getMACByID("00A1B2C3D4E5F6"));
    }
}
