/*
 * Keeps one process-wide registry of the TCP clients and servers it creates, plus a single shared
 * UDP client. Each created client or server is appended to a Vector-backed list, and the manager
 * later uses these lists for connection lookups, configuration pushes and shutdown. The stop
 * methods close every registered instance and then empty the lists. Lookups after that find
 * nothing until new instances are created. The UDP client is created once and reused until
 * stopUpdClient clears it.
 */
package com.brirolor.areasdk5000.v2;

import android.content.Context;

import com.brirolor.areasdk5000.callback.CallBackManager;
import com.brirolor.areasdk5000.callback.LinkNotifyListener;
import com.brirolor.areasdk5000.client.V2Client;
import com.brirolor.areasdk5000.client.V2ClientImpl;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.server.V2Server;
import com.brirolor.areasdk5000.server.V2ServerImpl;
import com.brirolor.areasdk5000.udp.V2UdpClient;
import com.brirolor.areasdk5000.udp.V2UdpClientImpl;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class TcV2Manager {

    private List<V2Server> v2ServerList = new Vector<>();
    private List<V2Client> v2ClientList = new Vector<>();
    private V2UdpClient v2UdpClient;

    /**
     * 单例外部类写法
     * 内部类在需要时才加载，并且在初始化时候天然加锁,避免同步的问题
     */
    private static class Holder {
        private static final TcV2Manager INSTANCE = new TcV2Manager();
    }

    private TcV2Manager() {

    }

    public static TcV2Manager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 创建客户端
     * @param context
     * @param machineConfig
     */
    public V2Client createV2Client(Context context, V2MachineConfig machineConfig) {
        // Each client gets its own CallBackManager, so listeners registered on one client are not
        // shared with the others.
        CallBackManager callBackManager = new CallBackManager();
        V2Client v2Client = new V2ClientImpl(context, callBackManager, machineConfig);
        v2ClientList.add(v2Client);
        return v2Client;
    }

    /**
     * 创建服务端
     */
    public V2Server createV2Server(V2MachineConfig machineConfig) {
        CallBackManager callBackManager = new CallBackManager();
        V2Server v2Server = new V2ServerImpl(callBackManager, machineConfig);
        v2ServerList.add(v2Server);
        return v2Server;
    }

    /**
     * 创建Udp客户端
     */
    public V2UdpClient createV2UdpClient(Context context, LinkNotifyListener linkNotifyListener) {
        // Later calls reuse the existing UDP client and only swap in the new context and listener.
        // The application context is stored so that a passed-in Activity is not held.
        if (v2UdpClient == null) {
            v2UdpClient = new V2UdpClientImpl(context.getApplicationContext(), linkNotifyListener);
        } else {
            v2UdpClient.setContext(context.getApplicationContext());
            v2UdpClient.setLinkNotifyListener(linkNotifyListener);
        }
        return v2UdpClient;
    }

    /**
     * 判断服务器是否已连接
     */
    public boolean checkIsConnectedServer(String serverIp) {
        // A null or empty address returns false without scanning the clients.
        if (serverIp == null || serverIp.length() == 0) {
            return false;
        }
        for (V2Client client : v2ClientList) {
            // Only connected clients count, so a disconnected client with the same server IP still
            // returns false.
            if (client == null || !client.isConnected()) {
                continue;
            }
            if (client.getConnectServerIp() != null
                    && client.getConnectServerIp().equals(serverIp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 停止所有客户端
     */
    public void stopAllClients() {
        // Each disconnect is wrapped so that one failing client does not stop the rest. The list
        // is cleared afterwards, so getV2Client and checkIsConnectedServer then find nothing.
        for (int i = 0; i < v2ClientList.size(); i++) {
            V2Client v2Client = v2ClientList.get(i);
            if (v2Client != null) {
                try {
                    v2Client.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        v2ClientList.clear();
    }

    /**
     * 停止服务
     */
    public void stopAllServers() {
        // Each server is stopped in its own try block, so one failure does not leave the rest
        // running, and then the registry is emptied.
        for (int i = 0; i < v2ServerList.size(); i++) {
            V2Server v2Server = v2ServerList.get(i);
            if (v2Server != null) {
                try {
                    v2Server.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        v2ServerList.clear();
    }

    public void stopUpdClient() {
        // Clearing the field makes the next createV2UdpClient build a new instance instead of
        // reusing the stopped one.
        if (v2UdpClient != null) {
            v2UdpClient.stop();
            v2UdpClient = null;
        }
    }

    /**
     * 修改配置
     * @param machineConfig
     */
    public void updateConfig(V2MachineConfig machineConfig) {
        // One configuration is pushed to every registered client, every server and the UDP client,
        // so they all end up sharing the same settings.
        for (V2Client client : v2ClientList) {
            if (client != null) {
                client.setConfig(machineConfig);
            }
        }

        for (V2Server server : v2ServerList) {
            if (server != null) {
                server.setConfig(machineConfig);
            }
        }

        if (v2UdpClient != null) {
            v2UdpClient.setConfig(machineConfig);
        }
    }

    /**
     * 根据地址获取客户端
     * @param serverIp
     * @param serverPort
     */
    public V2Client getV2Client(String serverIp, int serverPort) {
        // Returns the first client whose server IP and port both match, whether or not it is
        // connected, or null when none match.
        for (V2Client client : v2ClientList) {
            if (client == null) {
                continue;
            }
            if (client.getConnectServerIp() != null
                    && client.getConnectServerIp().equals(serverIp)
                    && client.getConnectServerPort() == serverPort) {
                return client;
            }
        }
        return null;
    }

    /**
     * Returns the live registry list, so changes made through it change what the stop and lookup
     * methods see.
     */
    public List<V2Client> getV2ClientList() {
        return v2ClientList;
    }

    public List<V2Server> getV2ServerList() {
        if (v2ServerList == null) {
            return Collections.emptyList();
        }
        return v2ServerList;
    }

    /**
     * Null until createV2UdpClient has run, and again after stopUpdClient.
     */
    public V2UdpClient getV2UdpClient() {
        return v2UdpClient;
    }

}
