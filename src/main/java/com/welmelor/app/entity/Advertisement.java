/*
 * Read-only carrier for one banner: two strings, exposed only through getters.
 */
package com.welmelor.app.entity;

/**
 * 首页轮播广告：图片地址 tableUrl（相对 idnName），点击打开 linkUrl。
 */
public class Advertisement {
    private String tableUrl;
    private String linkUrl;

    public String getTableUrl() {
        return tableUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
