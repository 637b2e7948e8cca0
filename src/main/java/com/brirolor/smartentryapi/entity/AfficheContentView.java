package com.brirolor.smartentryapi.entity;

/**
 * 公告详情；调用方目前不读取其字段。
 */
public class AfficheContentView {
}
