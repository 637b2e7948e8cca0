/*
 * Holds one home-page function slot. It exposes three string getters and has no setters.
 */
package com.welmelor.app.entity;

/**
 * 首页功能位：名称、图标 logo（相对 idnName）、url（模块名或 H5 地址）。
 */
public class FunModel {
    private String name;
    private String logo;
    private String url;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
