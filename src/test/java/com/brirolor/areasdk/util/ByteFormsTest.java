package com.brirolor.areasdk.util;

import com.brirolor.areasdk.udp.NetProtocol;
import com.brirolor.areasdk.udp.UDPProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The gateway SDK's byte forms: a packet's header written again for a resend, eight-byte numbers read
 * back, a received packet read field by field, a string that finds no room, and the MAC part of a
 * local id.
 */
@RunWith(RobolectricTestRunner.class)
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
    public void aReceivedPacketReadsBackWhole() {
        byte[] bytes = {(byte) 0xC8, (byte) 0x80, 0, 0, (byte) 0xFF, 0, 1, 2, 3, 4, 5, 6, 7, 8};
        ArrayToClass packet = new ArrayToClass(bytes);
        assertEquals(0x80C8, packet.getInt());
        assertEquals((short) 0x00FF, packet.getShort());
        assertEquals(0x0807060504030201L, packet.getLong());
        ArrayToClass tail = new ArrayToClass(bytes);
        tail.getBytes(10);
        assertArrayEquals(new byte[]{5, 6, 7, 8}, tail.getArray(4));
        assertArrayEquals(new byte[]{5, 6, 7, 8}, tail.getRemainArray());
    }

    @Test
    public void aStringThatFindsNoRoomLeavesThePacketWhole() {
        ClassToArray packet = new ClassToArray(8);
        packet.appendInt(1);
        packet.appendInt(2);
        assertFalse(packet.appendString("abc", 36, UDPProtocol.CHART_SET_NORMAL));
        assertEquals(8, packet.getBuffer().length);
    }

    @Test
    public void theMacOfALocalIdWithHexLetters() {
        // bytes A1 B2 C3 D4 E5 F6: D4^A1, E5^B2, F6^C3
        assertEquals("75:57:35", LocalIDTool.getMACByID("00A1B2C3D4E5F6"));
    }
}
