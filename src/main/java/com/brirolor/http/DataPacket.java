package com.brirolor.http;

/**
 * 分页数据包（开锁记录等）；调用方目前不读取其内容。
 */
public class DataPacket<T> {
}
