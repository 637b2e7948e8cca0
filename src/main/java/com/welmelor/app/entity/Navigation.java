/*
 * Read-only holder for one bottom bar entry. It has no setters, so its values come only from
 * whatever fills the private fields.
 */
package com.welmelor.app.entity;

/**
 * 底部导航栏的一项：名称、选中/未选中图标（相对 idnName 的路径）和对应页面的 url。
 */
public class Navigation {
    private String name;
    private String logo;
    private String unlogo;
    private String url;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUnlogo() {
        return unlogo;
    }

    public String getUrl() {
        return url;
    }
}
