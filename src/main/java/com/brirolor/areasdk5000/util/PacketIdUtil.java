/*
 * Issues packet IDs from one shared synchronized counter, starting at 1 and rising by one per
 * call.
 */
package com.brirolor.areasdk5000.util;

/**
 * ID
 */
public class PacketIdUtil {

    private static int id;

    public static synchronized int getNewId() {
        id++;


        return id;
    }
}
