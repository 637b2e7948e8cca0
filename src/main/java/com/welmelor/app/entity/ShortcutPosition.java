/*
 * Read-only holder for one shortcut entry. It has the same kinds of fields as FunModel plus the
 * detail text posDetail.
 */
package com.welmelor.app.entity;

/**
 * 快捷位上的一个入口：名称、说明、图标（相对 idnName）和 url（模块名或 H5 地址）。
 */
public class ShortcutPosition {
    private String posName;
    private String posDetail;
    private String posLogo;
    private String posUrl;

    public String getPosName() {
        return posName;
    }

    public String getPosDetail() {
        return posDetail;
    }

    public String getPosLogo() {
        return posLogo;
    }

    public String getPosUrl() {
        return posUrl;
    }
}
