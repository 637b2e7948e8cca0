/*
 * Describes a gateway or extension unit: its network address, number, model, vendor, version,
 * hardware code and smart home room number, plus flags for which kind of unit it is. The four kind
 * flags are independent booleans, so nothing here stops several being true at once or all being
 * false. It is serializable so it can be passed whole.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

/**
 * 网关（或分机）信息：搜索网关返回、心跳上报和获取网关信息时都用它
 */
public class Machine implements Serializable {
    /**
     * ip is text and port a separate int, so no address parsing or port range check happens here.
     */
    private String ip;
    private int port;
    private String number;
    private String model;
    private String vendor;
    private String version;
    //硬件码
    private String hardCode;
    /**
     * Free text with no format check.
     */
    private String smartHomeRoomNumber;
    private boolean isGateway;
    private boolean isExtensionGateway;
    private boolean isExtensionScreen;
    private boolean isTalkExtension;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * hardCode has no setter, so it stays null unless set by means other than this class's
     * methods.
     */
    public String getHardCode() {
        return hardCode;
    }

    public String getSmartHomeRoomNumber() {
        return smartHomeRoomNumber;
    }

    public void setSmartHomeRoomNumber(String smartHomeRoomNumber) {
        this.smartHomeRoomNumber = smartHomeRoomNumber;
    }

    public boolean isGateway() {
        return isGateway;
    }

    /**
     * JavaBeans naming ties the field isGateway, the getter isGateway() and this setter to one
     * property named gateway. The other three flags follow the same pattern.
     */
    public void setGateway(boolean gateway) {
        isGateway = gateway;
    }

    public boolean isExtensionGateway() {
        return isExtensionGateway;
    }

    public void setExtensionGateway(boolean extensionGateway) {
        isExtensionGateway = extensionGateway;
    }

    public boolean isExtensionScreen() {
        return isExtensionScreen;
    }

    public void setExtensionScreen(boolean extensionScreen) {
        isExtensionScreen = extensionScreen;
    }

    public boolean isTalkExtension() {
        return isTalkExtension;
    }

    public void setTalkExtension(boolean talkExtension) {
        isTalkExtension = talkExtension;
    }
}
