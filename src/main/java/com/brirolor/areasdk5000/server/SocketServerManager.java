/*
 * Holds only a log tag and a private constructor, so it cannot be instantiated.
 */
package com.brirolor.areasdk5000.server;

/**
 * V2socket服务器相关的管理类
 *
 */
public class SocketServerManager {
    private static final String TAG = "SocketServerManager";

    private SocketServerManager() {
    }

}
