/*
 * Holds the identity strings, role flags, reconnect settings and heartbeat settings of one
 * machine, and is the type handed to V2Client.setConfig. The constructor is private, so instances
 * come from SocketConfigBuilder, which collects values through chained calls and then creates the
 * config in build. build fills in the two heartbeat values when they are zero or negative, and
 * each other field keeps whatever the builder held, with Java defaults for anything never set.
 * After construction, every field except autoConnectTime can be changed through its setter, and
 * those setters apply no defaults.
 */
package com.brirolor.areasdk5000.config;

import com.brirolor.areasdk5000.server.GatewayServer;

/**
 * V2配置参数
 */
public class V2MachineConfig {
    /**
     * Identity strings copied from the builder; any the builder never set stay null.
     */
    private String vendor;
    private String model;
    private String number;
    private String version;
    /**
     * Role flags default to false when the builder method is never called.
     */
    private boolean isGateway;
    private boolean isExtensionGateway;
    private boolean isExtensionScreen;
    private boolean isLogDebug;
    private String smartHomeRoomNumber;
    private boolean isTalkExtension;
    private boolean isDisconnectAutoConnect;
    /**
     * Delay before reconnecting to the last server; it is 0 unless isDisconnectAutoConnect was
     * called on the builder, and it has no setter, so it is fixed once built.
     */
    private long autoConnectTime;
    /**
     * Only stored and returned here; this class never calls it.
     */
    private GatewayServer iGatewayServer;
    // 断线检测
    private long heartBeatTime;
    private int lostHeartBeatCountToDisconnect;
    /**
     * Stays 0 when the builder's tcpSeverPort is never called.
     */
    private int tcpSeverPort;

    /**
     * @param autoConnectTime 在网络断开的时候，多久后自动连接到最后连接的一台服务器
     */
    private V2MachineConfig(String vendor, String model, String number, String version, boolean isGateWay,
                            boolean isExtensionGateway, boolean isExtensionScreen, String smartHomeRoomNumber, boolean isTalkExtension,
                            boolean isDisconnectAutoConnect, boolean isLogDebug, long autoConnectTime, GatewayServer iGatewayServer, int tcpSeverPort, long heartBeatTime, int lostHeartBeatCountToDisconnect) {
        // Parameter order must match the call in build exactly; the many adjacent booleans and
        // strings would still compile if two were swapped.
        this.vendor = vendor;
        this.model = model;
        this.number = number;
        this.version = version;
        // No this. prefix is needed because the parameter is spelled isGateWay, so it does not
        // shadow the field.
        isGateway = isGateWay;
        this.isExtensionGateway = isExtensionGateway;
        this.isExtensionScreen = isExtensionScreen;
        this.isLogDebug = isLogDebug;
        this.smartHomeRoomNumber = smartHomeRoomNumber;
        this.isTalkExtension = isTalkExtension;
        this.isDisconnectAutoConnect = isDisconnectAutoConnect;
        this.autoConnectTime = autoConnectTime;
        this.iGatewayServer = iGatewayServer;
        this.tcpSeverPort = tcpSeverPort;
        this.heartBeatTime = heartBeatTime;
        this.lostHeartBeatCountToDisconnect = lostHeartBeatCountToDisconnect;
    }

    public boolean isLogDebug() {
        return isLogDebug;
    }

    public void setLogDebug(boolean logDebug) {
        isLogDebug = logDebug;
    }

    public long getHeartBeatTime() {
        return heartBeatTime;
    }

    /**
     * Stores the value as given; unlike build, 0 or a negative value is kept and not replaced by
     * 30000.
     */
    public void setHeartBeatTime(long heartBeatTime) {
        this.heartBeatTime = heartBeatTime;
    }

    public int getLostHeartBeatCountToDisconnect() {
        return lostHeartBeatCountToDisconnect;
    }

    /**
     * Likewise stores 0 or negatives unchanged, with no fallback to 3.
     */
    public void setLostHeartBeatCountToDisconnect(int lostHeartBeatCountToDisconnect) {
        this.lostHeartBeatCountToDisconnect = lostHeartBeatCountToDisconnect;
    }

    /**
     * Getter only; the value can be set solely through the builder's isDisconnectAutoConnect
     * methods.
     */
    public long getAutoConnectTime() {
        return autoConnectTime;
    }

    public int getTcpSeverPort() {
        return tcpSeverPort;
    }

    public void setTcpSeverPort(int tcpSeverPort) {
        this.tcpSeverPort = tcpSeverPort;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isGateway() {
        return isGateway;
    }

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

    public String getSmartHomeRoomNumber() {
        return smartHomeRoomNumber;
    }

    public void setSmartHomeRoomNumber(String smartHomeRoomNumber) {
        this.smartHomeRoomNumber = smartHomeRoomNumber;
    }

    public boolean isTalkExtension() {
        return isTalkExtension;
    }

    public void setTalkExtension(boolean talkExtension) {
        isTalkExtension = talkExtension;
    }

    public boolean isDisconnectAutoConnect() {
        return isDisconnectAutoConnect;
    }

    public void setDisconnectAutoConnect(boolean disconnectAutoConnect) {
        isDisconnectAutoConnect = disconnectAutoConnect;
    }

    /**
     * Returns the iGatewayServer field; the accessor name drops the leading i.
     */
    public GatewayServer getGatewayServer() {
        return iGatewayServer;
    }

    public void setGatewayServer(GatewayServer gatewayServer) {
        iGatewayServer = gatewayServer;
    }

    /**
     * Chained setters each return this, so calls can be strung together before build; calling the
     * same setter twice keeps the last value.
     */
    public static class SocketConfigBuilder {
        private String vendor;
        private String model;
        private String number;
        private String version;
        private boolean isGateway;
        private boolean isExtensionGateway;
        private boolean isExtensionScreen;
        private String smartHomeRoomNumber;
        private boolean isTalkExtension;
        private boolean isDisconnectAutoConnect;
        private boolean isLogDebug;
        private long autoConnectTime;
        private GatewayServer iGatewayServer;
        private long heartBeatTime;
        private int lostHeartBeatCountToDisconnect;
        private int tcpSeverPort;
        /**
         * 30 * 1000 = 30000, used by build when heartBeatTime is zero or negative.
         */
        private final static long HEART_BEAT_TIME_NORMAL = 30 * 1000;
        /**
         * Used by build when lostHeartBeatCountToDisconnect is zero or negative.
         */
        private final static int LOST_BEAT_TIME_COUNT = 3;

        public SocketConfigBuilder tcpSeverPort(int port) {
            tcpSeverPort = port;
            return this;
        }

        public SocketConfigBuilder vendor(String vendor) {
            this.vendor = vendor;
            return this;
        }

        public SocketConfigBuilder model(String model) {
            this.model = model;
            return this;
        }

        public SocketConfigBuilder number(String number) {
            this.number = number;
            return this;
        }

        public SocketConfigBuilder version(String version) {
            this.version = version;
            return this;
        }

        public SocketConfigBuilder smartHomeRoomNumber(String smartHomeRoomNumber) {
            this.smartHomeRoomNumber = smartHomeRoomNumber;
            return this;
        }

        public SocketConfigBuilder isExtensionGateway(boolean isExtensionGateway) {
            this.isExtensionGateway = isExtensionGateway;
            return this;
        }

        public SocketConfigBuilder isExtensionScreen(boolean isExtensionScreen) {
            this.isExtensionScreen = isExtensionScreen;
            return this;
        }

        public SocketConfigBuilder isTalkExtension(boolean isTalkExtension) {
            this.isTalkExtension = isTalkExtension;
            return this;
        }

        /**
         * @param isDisconnectAutoConnect 是否自动连接
         */
        public SocketConfigBuilder isDisconnectAutoConnect(boolean isDisconnectAutoConnect) {
            // Delegates with a delay of 60 * 1000 = 60000, so the delay is set even when the flag
            // is false.
            return isDisconnectAutoConnect(isDisconnectAutoConnect, 60 * 1000);
        }

        /**
         * @param autoConnectTime 在网络断开的时候，多久后自动连接到最后连接的一台服务器
         */
        public SocketConfigBuilder isDisconnectAutoConnect(boolean isDisconnectAutoConnect, long autoConnectTime) {
            // The flag and the delay are written together, so a later call replaces both,
            // including a delay set by an earlier call.
            this.isDisconnectAutoConnect = isDisconnectAutoConnect;
            this.autoConnectTime = autoConnectTime;
            return this;
        }

        public SocketConfigBuilder isGateway(boolean isGateWay) {
            isGateway = isGateWay;
            return this;
        }

        public SocketConfigBuilder isLogDebug(boolean isLogDebug) {
            this.isLogDebug = isLogDebug;
            return this;
        }

        public SocketConfigBuilder gatewayServer(GatewayServer gatewayServer) {
            iGatewayServer = gatewayServer;
            return this;
        }

        /**
         * Zero or negative values are accepted here and swapped for HEART_BEAT_TIME_NORMAL in
         * build.
         */
        public SocketConfigBuilder heartBeatTime(long heartBeatTime) {
            this.heartBeatTime = heartBeatTime;
            return this;
        }

        public SocketConfigBuilder lostHeartBeatCountToDisconnect(int lostHeartBeatCountToDisconnect) {
            this.lostHeartBeatCountToDisconnect = lostHeartBeatCountToDisconnect;
            return this;
        }

        public V2MachineConfig build() {
            // 未设置时使用默认心跳参数
            if (heartBeatTime <= 0) {
                heartBeatTime = HEART_BEAT_TIME_NORMAL;
            }
            if (lostHeartBeatCountToDisconnect <= 0) {
                lostHeartBeatCountToDisconnect = LOST_BEAT_TIME_COUNT;
            }
            // A new config object is created on each call, so changing one built config does not
            // affect another built from the same builder.
            return new V2MachineConfig(vendor, model, number, version, isGateway, isExtensionGateway,
                    isExtensionScreen, smartHomeRoomNumber, isTalkExtension, isDisconnectAutoConnect, isLogDebug, autoConnectTime, iGatewayServer, tcpSeverPort,
                    heartBeatTime, lostHeartBeatCountToDisconnect);
        }
    }
}
