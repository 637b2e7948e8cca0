/*
 * Tracks gateway connections for the whole process through one eagerly created instance, and
 * drives the connect-and-login sequence. Three maps share state: conectionsMap links a connection
 * ID to the connection it logged in on, serverConnectionMap holds one connection per "host:port"
 * so several configurations can share it, and isConnectingMap holds in-progress flags. connect
 * walks the configured addresses, reuses or creates a connection through checkConnection and
 * makeConnection, and reports the outcome through fireLogin. On codes -1 and 2, fireLogin also
 * tears down the mapping. A server connection is closed once its last configuration is removed.
 */
package cc.talletro.ihome.wan.core;

import cc.talletro.ihome.wan.MessageCallback;
import cc.talletro.ihome.wan.core.interal.AbstractConnection;
import cc.talletro.ihome.wan.core.mqtt.MQTTConnection;
import cc.talletro.ihome.wan.core.socket.SocketConnection;
import cc.talletro.ihome.wan.core.third.ThirdConnection;
import cc.talletro.ihome.wan.entity.GatewayInfo;
import cc.talletro.ihome.wan.entity.MqttConnectionInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.CollectionsUtil;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSONArray;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ConnectionManager {

    public static final String CONNECTION_TYPE_SOCKET_LAN = "CONNECTION_TYPE_SOCKET_LAN";
    public static final String CONNECTION_TYPE_SOCKET_THIRD = "CONNECTION_TYPE_SOCKET_THIRD";
    public static final String CONNECTION_TYPE_SOCKET_TALLETRO = "CONNECTION_TYPE_SOCKET_TALLETRO";
    public static final String CONNECTION_TYPE_MQTT_TALLETRO = "CONNECTION_TYPE_MQTT_TALLETRO";

    private static ConnectionManager instance = new ConnectionManager();

    /**
     * Filled by connect after a login returns 0, or directly by putConnection; the send and state
     * methods look connections up here by ID.
     */
    private Map<String, Connection> conectionsMap = new HashMap<>();
    /**
     * Keyed by host + ":" + port; the same key string is rebuilt in connect, checkConnection, the
     * disconnect listener and removeConnectionConfiguration, so all of them must keep the same
     * format.
     */
    private Map<String, Connection> serverConnectionMap = new HashMap<>();
    private Map<String, Boolean> isConnectingMap = new HashMap<>();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    public boolean contains(String connectionID) {
        return conectionsMap.containsKey(connectionID);
    }

    public void putConnection(String connectionID, Connection connection) {
        conectionsMap.put(connectionID, connection);
    }

    public Connection getConnection(String connectionID) {
        return conectionsMap.get(connectionID);
    }

    /**
     * Does nothing for an unknown ID; otherwise the ID mapping is dropped first, then its
     * configuration is detached from the shared server connection, which may close that
     * connection.
     */
    public void removeConnection(String connectionID) {
        Connection connection = getConnection(connectionID);
        if (connection != null) {
            conectionsMap.remove(connectionID);
            removeConnectionConfiguration(connection, connectionID);
        }
    }

    /**
     * Each close failure is logged and the loop carries on, so one broken connection does not stop
     * the rest from closing; afterwards all three maps are emptied, connecting flags included.
     */
    public void disconnectAllConnection() {
        List<Connection> connections = getAllServerConnections();
        for (Connection connection : connections) {
            try {
                connection.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        conectionsMap.clear();
        serverConnectionMap.clear();
        isConnectingMap.clear();
    }

    /**
     * A server connection can carry configurations for several connection IDs; it leaves
     * serverConnectionMap and is closed only when its count reaches zero. For example, two
     * gateways on one server keep it open after the first one is removed.
     */
    private void removeConnectionConfiguration(Connection connection, String connectionID) {
        connection.removeConfiguration(connectionID);
        int size = connection.configurationSize();
        if (size == 0) {
            Logger.debug("检查到该链接为空，断开");
            serverConnectionMap.remove(connection.getHost() + ":" + connection.getPort());
            connection.close();
        }
    }

    public boolean isConnected(String connectionID) {
        Connection connection = conectionsMap.get(connectionID);
        if (connection != null)
            return connection.isConnected();
        return false;
    }

    /**
     * An unknown ID, or a connection that is not connected, makes the packet drop silently, with
     * no error and no log.
     */
    public void sendPacket(String connectionID, Packet packet) {
        Connection connection = conectionsMap.get(connectionID);
        if (connection != null && connection.isConnected()) {
            connection.sendPacket(packet);
        }
    }

    /**
     * Returns null when no connected connection exists for the ID; otherwise returns whatever the
     * connection's own call returns.
     */
    public Packet sendPacketCallBack(String connectionID, Packet packet) {
        Connection connection = conectionsMap.get(connectionID);
        if (connection != null && connection.isConnected()) {
            return connection.sendPacketCallBack(packet);
        }
        return null;
    }

    // 设置该连接为连接中
    public void setConnecting(String connectionID, boolean connecting) {
        isConnectingMap.put(connectionID, connecting);
    }

    // 检查该设备连接状态是不是连接中
    public boolean isConnecting(String connectionID) {
        // An ID that was never flagged, or whose flag was removed by removeConnecting, counts as
        // not connecting.
        Boolean result = isConnectingMap.get(connectionID);
        if (result != null) {
            return result;
        }
        return false;
    }

    public void removeConnecting(String connectionID) {
        isConnectingMap.remove(connectionID);
    }



    /**
     * Reads the "KEY_CUSTOM_IP" array; its order decides the order in which connect tries the
     * addresses.
     */
    protected String[] getServerAddress(Configuration config) {
        JSONArray jsonArray = config.getJSONArray("KEY_CUSTOM_IP");
        return jsonArray.toArray(new String[]{});
    }

    /**
     * The map key used below comes from the configuration's "KEY_CONNECTION_ID".
     */
    public void connect(String connectionID, Configuration config, PacketListener packetListener,
                        MessageCallback annotationEventListener) {
        Connection connection = null;
        int port = config.getIntValue("KEY_CUSTOM_PORT");

        String connectionId = config.getString("KEY_CONNECTION_ID");
        String[] addresses = getServerAddress(config);
        // Starts at -1, so an empty address list, or a list where every connect call fails, is
        // reported as -1, which fireLogin treats as a failure and cleans up.
        int loginCode = -1;
        for (String address : addresses) {

            String host = address;
            connection = checkConnection(config, address, port, packetListener,
                    annotationEventListener);
            // Only a connect result of 0 registers the server connection; any other result moves
            // to the next address without a login attempt.
            if (0 == connection.connect(host, port)) {
                serverConnectionMap.put(host + ":" + port, connection);
            } else
                continue;

            loginCode = connection.login(config);

            if (loginCode != 0) {
                // A failed login detaches this configuration at once, so the shared connection is
                // closed if nothing else uses it.
                removeConnectionConfiguration(connection, connectionId);
            }
            // -1 and 11 mean: try the next address
            if (loginCode == -1 || loginCode == 11 ) {
                continue;
            } else {
                // Any other code, such as 0, 14 or a different error, ends the search.
                break;
            }
        }
        // 14: the gateway is served by another server
        if (14 == loginCode) {
            // The fallback host comes from "KEY_OTHER_IP"; if connect fails here, loginCode stays
            // 14 and is reported as 14.
            String host = config.getString("KEY_OTHER_IP");
            connection = checkConnection(config, host, port, packetListener, annotationEventListener);
            if (0 == connection.connect(host, port)) {
                serverConnectionMap.put(host + ":" + port, connection);
                loginCode = connection.login(config);

                if (loginCode != 0) {
                    removeConnectionConfiguration(connection, connectionId);
                }
            }
        }
        if (loginCode == 0) {
            // 登录成功后更新为最新的网关IP
            conectionsMap.put(connectionId, connection);
        }
        // Code 11 only means "try the next address" inside the loop. Once the addresses run out,
        // it is reported as -1 so that fireLogin removes the connection. Example: addresses A and
        // B both answer login with 11, so the loop ends with 11 and the listener receives -1.
        loginCode = loginCode != 11 ? loginCode : -1;
        fireLogin(loginCode, config, annotationEventListener);
    }

    /**
     * Finds an existing server connection by comparing "host:port" strings and builds a new one
     * only when none matches; either way the configuration is attached through putConfiguration
     * before the connection is returned.
     */
    public Connection checkConnection(Configuration config, String host, int port,
                                      PacketListener packetListener, MessageCallback annotationEventListener) {
        Collection<Connection> connections = serverConnectionMap.values();
        Connection connection = null;
        for (Connection c : connections) {
            if (StringUtil.equals(host + ":" + port, c.getHost() + ":" + c.getPort())) {
                connection = c;
                break;
            }
        }
        if (connection == null) {
            connection = makeConnection(config, packetListener, annotationEventListener);
        }
        connection.putConfiguration(config);
        return connection;
    }

    private Connection makeConnection(Configuration config, PacketListener packetListener,
                                      final MessageCallback annotationEventListener) {
        AbstractConnection connection;
        String type = config.getConnectionType();
        // MQTT connections also get the MQTT connection info and a second string built from
        // "WLPush/Gateway/" plus the registered device ID.
        if (CONNECTION_TYPE_MQTT_TALLETRO.equals(type)) {
            connection = new MQTTConnection();
            RegisterInfo info = config.getObject("KEY_GATEWAY_REGISTERINFO", RegisterInfo.class);
            MqttConnectionInfo mqttInfo = config.getObject("KEY_MQTT_CONNECTION_INFO", MqttConnectionInfo.class);
            ((MQTTConnection) connection).setRegisterInfo(info, "WLPush/Gateway/" + info.getDeviceId());
            ((MQTTConnection) connection).setConnectionInfo(mqttInfo);
        } else if (CONNECTION_TYPE_SOCKET_TALLETRO.equals(type) || CONNECTION_TYPE_SOCKET_LAN.equals(type)) {
            RegisterInfo info = config.getObject("KEY_GATEWAY_REGISTERINFO", RegisterInfo.class);
            connection = new SocketConnection();
            ((SocketConnection) connection).setRegisterInfo(info);
        } else if (CONNECTION_TYPE_SOCKET_THIRD.equals(type)) {
            RegisterInfo info = config.getObject("KEY_GATEWAY_REGISTERINFO", RegisterInfo.class);
            connection = new ThirdConnection();
            ((ThirdConnection) connection).setRegisterInfo(info);
        } else {
            // This exception propagates out of connect to its caller, because neither connect nor
            // checkConnection catches it.
            throw new UnsupportedOperationException("unset connection type in configuration");
        }
        connection.addPacketListener(packetListener);
        // On disconnect, every configuration carried by the connection is reported through
        // fireLogin with the disconnect state. The server entry is dropped only when that
        // configuration's ID maps to a logged-in connection.
        connection.addConnectionListener(new ConnectionListener() {

            @Override
            public void disconnected(int state, List<Configuration> configs) {
                for (Configuration c : configs) {
                    String connectionID = c.getString("KEY_CONNECTION_ID");
                    Connection conn = conectionsMap.get(connectionID);
                    if (conn != null) {
                        serverConnectionMap.remove(conn.getHost() + ":" + conn.getPort());
                    }
                    fireLogin(state, c, annotationEventListener);
                }
            }

            @Override
            public void connected() {
            }
        });
        return connection;
    }

    /**
     * Collects the gateway ID and GatewayInfo for the callback according to the connection type.
     * For MQTT, the GatewayInfo is built fresh from the server host in the MQTT info, the current
     * time in milliseconds, the default time zone ID and the password, then stored back under
     * "KEY_GATEWAYINFO". Socket types read the GatewayInfo already stored, and an unknown type
     * leaves both values null.
     */
    public void fireLogin(int errorCode, Configuration configuration, MessageCallback annotationEventListener) {
        String connectionType = configuration.getConnectionType();
        GatewayInfo gatewayInfo = null;
        String connectionID = null;
        if (CONNECTION_TYPE_MQTT_TALLETRO.equals(connectionType)) {
            connectionID = configuration.getString("KEY_GATEWAY_ID");
            gatewayInfo = new GatewayInfo();
            gatewayInfo.setGwID(connectionID);
            gatewayInfo.setGwSerIP(configuration.getObject("KEY_MQTT_CONNECTION_INFO", MqttConnectionInfo.class).host);
            gatewayInfo.setTime(System.currentTimeMillis() + "");
            gatewayInfo.setZoneID(TimeZone.getDefault().getID());
            gatewayInfo.setGwPwd(configuration.getString("KEY_GATEWAY_PASSWORD"));
            configuration.put("KEY_GATEWAYINFO", gatewayInfo);
        } else if (CONNECTION_TYPE_SOCKET_TALLETRO.equals(connectionType) || CONNECTION_TYPE_SOCKET_LAN.equals(connectionType)) {
            gatewayInfo = configuration.getObject("KEY_GATEWAYINFO", GatewayInfo.class);
            connectionID = configuration.getString("KEY_GATEWAY_ID");
        } else if (CONNECTION_TYPE_SOCKET_THIRD.equals(connectionType)) {
            gatewayInfo = configuration.getObject("KEY_GATEWAYINFO", GatewayInfo.class);
            connectionID = configuration.getString("KEY_GATEWAY_ID");
        }

        // Codes -1 and 2 clear both the connecting flag and the connection mapping; other nonzero
        // codes leave them in place.
        if (errorCode == -1 || errorCode == 2) {
            removeConnecting(connectionID);
            removeConnection(connectionID);
        }

        // Runs for success and failure alike, so the callback sees every login result, including
        // disconnect states forwarded by the listener.
        annotationEventListener.ConnectGateway(errorCode, connectionID, gatewayInfo);
    }

    public List<Connection> getAllServerConnections() {
        return CollectionsUtil.mapConvertToList(serverConnectionMap);
    }

}
