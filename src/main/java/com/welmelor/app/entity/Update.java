package com.welmelor.app.entity;

/**
 * 应用更新信息：最新版本号 appvr（整数字符串）和安装包地址 vurl。
 */
public class Update {
    private String appvr;
    private String vurl;

    public String getAppvr() {
        return appvr;
    }

    public String getVurl() {
        return vurl;
    }
}
