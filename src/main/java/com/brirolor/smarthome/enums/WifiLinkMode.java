/*
 * Wi-Fi network provisioning modes, simple link and AP link, each built with a numeric type of 1
 * or 2.
 */
package com.brirolor.smarthome.enums;

import java.io.Serializable;

public enum WifiLinkMode implements Serializable {
    SMART_LINK(1),//简单配网
    SMART_AP_LINK(2); // AP配网
    private String name;
    private int type;

    WifiLinkMode() {
        type = ordinal();
    }

    WifiLinkMode(int type) {
        this.type = type;
    }

}
