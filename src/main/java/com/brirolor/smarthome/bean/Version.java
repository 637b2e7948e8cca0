/*
 * Mutable firmware version holder; version is an int, so two versions compare as plain numbers,
 * and both fields default to 0 and null.
 */
package com.brirolor.smarthome.bean;

/**
 * 主机固件的最新版本：版本号与下载地址
 */
public class Version {
    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
