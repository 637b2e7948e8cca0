/*
 * Receives the list of networks found once a Wi-Fi scan has finished.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.callback;

import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.bean.WifiBean;

import java.util.List;

/**
 * 功能：扫描完成之后的回调
 */
public interface ScanWifiListener {
    void onScanFinish(List<WifiBean> wifiBeans);
}
