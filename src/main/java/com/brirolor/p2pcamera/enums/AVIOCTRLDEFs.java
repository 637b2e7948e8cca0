/*
 * Builds the byte payloads of P2P camera IO control requests. Each payload has a fixed size, and
 * every byte not written is zero.
 */
package com.brirolor.p2pcamera.enums;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * P2P 摄像机 IO 控制请求的数据结构：parseContent 给出发给摄像机的字节（整数低字节在前，
 * 字符串为定长、不足补 0）。
 */
public class AVIOCTRLDEFs {

    /** 字符串字段的长度（密码） */
    private static final int PASSWORD_LENGTH = 32;

    /**
     * ByteBuffer.allocate zero-fills the buffer, so reserved bytes are 0. Little-endian order puts
     * the low byte of each int first.
     */
    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** 一个通道号加 4 字节保留。 */
    private static byte[] channelReq(int channel) {
        // Channel 1 gives 01 00 00 00 00 00 00 00.
        return buffer(8).putInt(channel).array();
    }

    /** 取支持的码流：4 字节保留。 */
    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** 取设备信息：4 字节保留。 */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** 取时区：4 字节保留。 */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** 取环境模式：通道号。 */
    public static class SMsgAVIoctrlGetEnvironmentReq {
        public static byte[] parseContent(int channel) {
            return channelReq(channel);
        }
    }

    /** 取声音输出格式：通道 0。 */
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return channelReq(0);
        }
    }

    /** 设画面模式：通道号、模式（0 正常、1 上下翻转、2 左右镜像、3 翻转加镜像）、3 字节保留。 */
    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, byte mode) {
            // Channel 0 with mode 2 gives 00 00 00 00 02 00 00 00.
            return buffer(8).putInt(channel).put(mode).array();
        }
    }

    /** 改密码：旧密码、新密码，各 PASSWORD_LENGTH 字节。 */
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPassword, String newPassword) {
            // 64 zero bytes: the old password in the first 32 and the new password in the second
            // 32.
            byte[] data = new byte[2 * PASSWORD_LENGTH];
            byte[] oldBytes = oldPassword.getBytes(StandardCharsets.UTF_8);
            byte[] newBytes = newPassword.getBytes(StandardCharsets.UTF_8);
            // Longer passwords are cut at 32 bytes, which can split a multi-byte UTF-8 character.
            // "1234" fills 4 bytes followed by 28 zeros. A 32-byte password has no trailing zero.
            System.arraycopy(oldBytes, 0, data, 0, Math.min(oldBytes.length, PASSWORD_LENGTH));
            System.arraycopy(newBytes, 0, data, PASSWORD_LENGTH, Math.min(newBytes.length, PASSWORD_LENGTH));
            return data;
        }
    }
}
