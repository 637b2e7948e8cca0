/*
 * Serializable gateway settings: whether the gateway acts as an extension gateway, and a
 * smart-home room number kept as a string.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

public class GatewaySettingBean implements Serializable {

    private boolean isExtensionGateway;
    private String smartHomeRoomNumber;

    public boolean isExtensionGateway() {
        return isExtensionGateway;
    }

    /**
     * Setter named for the property extensionGateway to pair with the boolean getter
     * isExtensionGateway; the field itself keeps the is prefix.
     */
    public void setExtensionGateway(boolean extensionGateway) {
        isExtensionGateway = extensionGateway;
    }

    public String getSmartHomeRoomNumber() {
        return smartHomeRoomNumber;
    }

    public void setSmartHomeRoomNumber(String smartHomeRoomNumber) {
        this.smartHomeRoomNumber = smartHomeRoomNumber;
    }

    @Override
    public String toString() {
        return "GatewaySettingBean{" +
            "isExtensionGateway=" + isExtensionGateway +
            ", smartHomeRoomNumber='" + smartHomeRoomNumber + '\'' +
            '}';
    }
}
