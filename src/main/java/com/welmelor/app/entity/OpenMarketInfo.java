/*
 * Read-only holder for one post-unlock ad. It exposes three string getters and no setters.
 */
package com.welmelor.app.entity;

/**
 * 开门后展示的广告：id、点击打开的链接 url、图片 posturl（相对 idnName）。
 */
public class OpenMarketInfo {
    private String id;
    private String url;
    private String posturl;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPosturl() {
        return posturl;
    }
}
