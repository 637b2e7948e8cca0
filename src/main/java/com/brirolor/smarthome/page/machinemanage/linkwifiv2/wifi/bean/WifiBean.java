/*
 * Pairs a system scan result with a saved-or-not status fixed at construction; both fields are
 * final, so a bean never changes after creation.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.bean;

import android.net.wifi.ScanResult;

/**
 * 扫描到的wifi：扫描结果和状态（STATUS_SAVED 表示手机已保存该网络）
 */
public class WifiBean {
    public static final int STATUS_NOT_SAVED = 0;
    public static final int STATUS_SAVED = 1;

    private final ScanResult scanResult;
    private final int status;

    public WifiBean(ScanResult scanResult, int status) {
        this.scanResult = scanResult;
        this.status = status;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Needs a non-null scan result, since it reads its SSID.
        return "WifiBean{" + scanResult.SSID + ", status=" + status + '}';
    }
}
