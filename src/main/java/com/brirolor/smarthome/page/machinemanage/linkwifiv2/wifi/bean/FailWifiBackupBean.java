/*
 * Holds the Wi-Fi name and password kept aside after a failed setup, plus a flag; all three are
 * plain fields, with fail false until set.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.bean;

/**
 * 配网失败后备份的wifi：名称、密码和是否处于失败后手动连接MINI热点的流程
 */
public class FailWifiBackupBean {
    private String ssid;
    private String psk;
    private boolean fail;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }
}
