/*
 * Model of one home-page advertisement or entry, with a name and an image address that mirror JSON
 * keys.
 */
package com.brirolor.smartentry.entity;

/**
 * 首页的一项广告/功能入口：名称和图片地址。
 */
public class OpenAppAdvertise {
    private String Name;
    private String FileURL;

    public String getName() {
        return Name;
    }

    public String getFileURL() {
        return FileURL;
    }
}
