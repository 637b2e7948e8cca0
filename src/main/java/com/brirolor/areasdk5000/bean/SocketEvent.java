package com.brirolor.areasdk5000.bean;

/**
 * 设备发生的一个事件
 */
public class SocketEvent {
}
