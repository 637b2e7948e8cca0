/*
 * Serializable holder for the Wi-Fi network name and pre-shared key used to configure a gateway's
 * network. Values are stored exactly as given, with no checks on null, empty or over-long strings.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

public class ConfigureGatewayNetwork implements Serializable {
    private String wifiSsid;
    private String preSharedKey;

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getPreSharedKey() {
        return preSharedKey;
    }

    public void setPreSharedKey(String preSharedKey) {
        this.preSharedKey = preSharedKey;
    }

    @Override
    public String toString() {
        return "ConfigureGatewayNetwork{" +
                "wifiSsid='" + wifiSsid + '\'' +
                ", preSharedKey='" + preSharedKey + '\'' +
                '}';
    }
}
