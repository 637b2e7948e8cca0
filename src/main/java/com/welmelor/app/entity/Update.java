/*
 * Read-only update info. appvr is a string, so callers must parse it before comparing versions
 * numerically.
 */
package com.welmelor.app.entity;

/**
 * 应用更新信息：最新版本号 appvr（整数字符串）、安装包地址 vurl 和更新说明 vcontent。
 */
public class Update {
    private String appvr;
    private String vurl;
    private String vcontent;

    public String getVcontent() {
        return vcontent;
    }

    public String getAppvr() {
        return appvr;
    }

    public String getVurl() {
        return vurl;
    }
}
