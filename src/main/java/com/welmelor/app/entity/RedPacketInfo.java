package com.welmelor.app.entity;

/**
 * 正在进行的红包活动（调用方只看列表是否为空）。
 */
public class RedPacketInfo {
}
