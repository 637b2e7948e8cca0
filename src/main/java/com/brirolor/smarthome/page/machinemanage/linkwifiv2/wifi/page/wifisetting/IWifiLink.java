/*
 * Starts a connection to the chosen Wi-Fi network using one of the PswType encryption codes.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.page.wifisetting;

import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.enums.PswType;

public interface IWifiLink {
    /**
     * 链接对应的wifi
     */
    void linkWifi(@PswType int pswType);
}
