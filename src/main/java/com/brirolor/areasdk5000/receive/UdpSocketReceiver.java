/*
 * Listens on a shared UDP socket for discovery and link-control packets, splits each one into a
 * header and a UTF-8 payload, and dispatches it by command. run() loops on receive and checks the
 * 0xFF 0xFF start bytes and the 14-byte header, which holds a size, a package id and a command of
 * four bytes each; dealMsg then routes the command. Search requests are answered with this
 * device's description built from the V2MachineConfig. Search replies, network-configuration
 * replies and link requests are parsed from JSON and passed to the UdpMachineManager or
 * TcV2Manager, or answered through the UdpSender. The loop runs until stop() clears the flag or
 * the socket is closed.
 */
package com.brirolor.areasdk5000.receive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.brirolor.areasdk5000.bean.ConfigureNetworkBack;
import com.brirolor.areasdk5000.bean.LinkManager;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.client.V2Client;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.enums.SocketCmd;
import com.brirolor.areasdk5000.send.UdpSender;
import com.brirolor.areasdk5000.udp.UdpMachineManager;
import com.brirolor.areasdk5000.util.ByteUtil;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.util.SocketPackContentUtil;
import com.brirolor.areasdk5000.util.WifiUtil;
import com.brirolor.areasdk5000.v2.TcV2Manager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class UdpSocketReceiver implements Runnable {
    private static final String TAG = "UdpSocketReceiver";
    private DatagramSocket mUdpSocket;
    /**
     * Receive buffer size; the socket cuts a longer datagram down to the buffer, so a packet whose
     * size field exceeds what arrived is dropped in run().
     */
    private static final int PACK_SIZE = 1024;

    /**
     * Volatile so that a stop() called from another thread is seen by the receive loop; the flag
     * is checked only between receives, so a blocked receive still has to return first.
     */
    private volatile boolean isRunning = true;
    private V2MachineConfig v2MachineConfig;
    private UdpSender udpSender;
    private UdpMachineManager udpMachineManager;
    private Context applicationContext;

    /**
     * Keeps the application context, which getIp() uses for the Wi-Fi address lookup.
     */
    public UdpSocketReceiver(Context context, DatagramSocket mUdpSocket, V2MachineConfig v2MachineConfig, UdpMachineManager udpMachineManager, UdpSender udpSender) {
        this.v2MachineConfig = v2MachineConfig;
        this.mUdpSocket = mUdpSocket;
        this.udpMachineManager = udpMachineManager;
        this.udpSender = udpSender;
        applicationContext = context.getApplicationContext();
    }

    /**
     * Later search replies built in returnGatewayInfo describe the device from this new
     * configuration.
     */
    public void setV2MachineConfig(V2MachineConfig v2MachineConfig) {
        this.v2MachineConfig = v2MachineConfig;
    }

    public void stop() {
        isRunning = false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void run() {
        byte[] dataBuf = new byte[PACK_SIZE];
        // One buffer and one packet are reused for every receive, so the header and payload are
        // copied out before the next receive overwrites them.
        final DatagramPacket datagramPacket = new DatagramPacket(dataBuf, dataBuf.length);
        while (isRunning && !mUdpSocket.isClosed()) {
            try {
                mUdpSocket.receive(datagramPacket);
                // getData() returns the whole buffer, not just the bytes received, so the checks
                // below use getLength() for the real datagram size.
                byte[] received = datagramPacket.getData();
                System.out.println("received Udp data from " + datagramPacket.getAddress().getHostAddress());
                // A datagram shorter than the 14-byte header, or not starting with 0xFF 0xFF, is
                // dropped without a reply. The header holds the size at bytes 2–5, the package id
                // at 6–9 and the command at 10–13, with the payload from byte 14.
                if (received != null && datagramPacket.getLength() >= 14 && received[0] == (byte) 0xff && received[1] == (byte) 0xff) {
                    byte[] sizeBuf = new byte[4];
                    System.arraycopy(received, 2, sizeBuf, 0, sizeBuf.length);
                    // The size field counts the whole packet including the header, since the
                    // payload length below is packSize minus 14.
                    int packSize = ByteUtil.getInt(sizeBuf);

                    byte[] packageId = new byte[4];
                    System.arraycopy(received, 6, packageId, 0, packageId.length);
                    int packId = ByteUtil.getInt(packageId);

                    byte[] command = new byte[4];
                    System.arraycopy(received, 10, command, 0, command.length);
                    int cmd = ByteUtil.getInt(command);

                    byte[] realData = null;
                    // For example, a packSize of 20 gives a 6-byte payload copied from offset 14;
                    // a size of 14 or less leaves realData null, so dealMsg sees no content.
                    if (packSize > 14) {
                        // A size larger than the bytes actually received would read stale buffer
                        // data, so the packet is skipped instead of being dispatched.
                        if (packSize > datagramPacket.getLength()) {
                            Log.w(TAG, "packet size " + packSize + " exceeds received length " + datagramPacket.getLength());
                            continue;
                        }
                        int realDataLength = packSize - 14;
                        realData = new byte[realDataLength];
                        System.arraycopy(received, 14, realData, 0, realData.length);
                    }
                    dealMsg(mUdpSocket, datagramPacket, packSize, packId, cmd, realData);
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the payload as UTF-8 (null when it is absent or empty), logs the header and
     * dispatches on cmd; commands not listed are ignored.
     */
    private void dealMsg(DatagramSocket socket, DatagramPacket datagramPacket, int packSize, int packId, int cmd, byte[] realData) {
        String content = null;
        if (realData != null && realData.length > 0) {
            content = new String(realData, StandardCharsets.UTF_8);
        }

        StringBuilder info = new StringBuilder();
        info.append("received Udp data")
                .append("  size=")
                .append(packSize)
                .append(" packId=")
                .append(packId)
                .append("  cmd=")
                .append(cmd)
                .append(" content=")
                .append(content == null ? "null" : ("\n" + content));
        Log.d(TAG, info.toString());
        switch (cmd) {
            // search gateway
            case SocketCmd.CMD_SEARCH_MACHINE:
                this.returnGatewayInfo(socket, datagramPacket, packId, cmd);
                break;

            // search gateway result
            case SocketCmd.CMD_SEARCH_MACHINE_BACK:
                // Malformed JSON is only printed; a null machine is logged and not passed on, so
                // the gateway list receives only parsed entries.
                Machine machine = null;
                if (content != null) {
                    try {
                        machine = GsonUtil.getGson().fromJson(content, Machine.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                if (machine == null) {
                    Log.w(TAG, "dealMsg: 搜索网关返回, machine = null, content = " + content);
                } else {
                    onReceivedGatewayInfo(machine);
                }
                break;

            // configure network
            case SocketCmd.CMD_COFIGURE_NETWORK_BACK:
                onReceiveConfigureNetwork(socket, datagramPacket, packId, cmd, content);
                break;

            // configure link
            case SocketCmd.CMD_LINK_MANAGER:
                onReceivedLinkAttrbute(socket, datagramPacket, packId, cmd, content);
                break;

            // link result
            case SocketCmd.CMD_LINK_MANAGER_BACK:
                onReceivedReturnLinkAttrbute(socket, datagramPacket, packId, cmd, content);
                break;

            default:
                break;
        }
    }

    /**
     * Adds a discovered gateway to the shared UdpMachineManager.
     */
    private void onReceivedGatewayInfo(Machine machine) {
        if (machine != null) {
            udpMachineManager.addGateway(machine);
        }
    }

    /**
     * Handles a link request from a peer, whose JSON names an operation, a server IP and a port.
     * Replies go to the sender's address and port with the same packId and CMD_LINK_MANAGER_BACK;
     * status 0 means accepted, and 1 means rejected with a reason text.
     */
    private void onReceivedLinkAttrbute(DatagramSocket socket, DatagramPacket datagramPacket, int packId, int cmd, String content) {
        int port = datagramPacket.getPort();
        String ip = datagramPacket.getAddress().getHostAddress();

        try {
            LinkManager linkManager = GsonUtil.getGson().fromJson(content, LinkManager.class);
            // Gson returns null for null content, so a packet with no payload gets the rejection
            // reply here.
            if (linkManager == null) {
                byte[] nack = SocketPackContentUtil.commandStatusMessage(packId, SocketCmd.CMD_LINK_MANAGER_BACK, 1, "content错误");
                udpSender.sendUdpMsg(socket, ip, port, nack);
                return;
            }
            int operation = linkManager.getOperation();
            // 接入
            if (operation == 1) {
                if (TextUtils.isEmpty(linkManager.getServerIp())) {
                    byte[] nack = SocketPackContentUtil.commandStatusMessage(packId, SocketCmd.CMD_LINK_MANAGER_BACK, 1, "ip is null");
                    udpSender.sendUdpMsg(socket, ip, port, nack);
                } else {
                    String serverIp = linkManager.getServerIp();
                    boolean connected = TcV2Manager.getInstance().checkIsConnectedServer(serverIp);
                    if (!connected) {
                        // The manager is told to connect to the given server and port before the
                        // success reply goes out.
                        udpMachineManager.onReceivedConnectNotify(serverIp, linkManager.getServerPort());
                        byte[] ack = SocketPackContentUtil.commandStatusMessage(packId, SocketCmd.CMD_LINK_MANAGER_BACK, 0, "");
                        udpSender.sendUdpMsg(socket, ip, port, ack);
                    }
                }
            }
            // 断开
            else if (operation == 2) {
                V2Client v2Client = TcV2Manager.getInstance().getV2Client(linkManager.getServerIp(), linkManager.getServerPort());
                if (v2Client != null) {
                    v2Client.disconnect(true);
                    byte[] ack = SocketPackContentUtil.commandStatusMessage(packId, SocketCmd.CMD_LINK_MANAGER_BACK, 0, "success");
                    udpSender.sendUdpMsg(socket, ip, datagramPacket.getPort(), ack);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            byte[] nack = SocketPackContentUtil.commandStatusMessage(packId, SocketCmd.CMD_LINK_MANAGER_BACK, 1, "content错误");
            udpSender.sendUdpMsg(socket, ip, port, nack);
        }
    }


    private void onReceivedReturnLinkAttrbute(DatagramSocket socket, DatagramPacket datagramPacket, int packId, int cmd, String content) {

    }

    /**
     * Parses the gateway's reply to a network configuration request; a parse failure or missing
     * content is reported to the manager as a failure with no machine info.
     */
    private void onReceiveConfigureNetwork(DatagramSocket socket, DatagramPacket datagramPacket, int packId, int cmd, String content) {
        ConfigureNetworkBack configureNetworkBack = null;
        try {
            configureNetworkBack = GsonUtil.getGson().fromJson(content, ConfigureNetworkBack.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (configureNetworkBack == null) {
            udpMachineManager.receivedConfigureGatewayNetworkBack(false, null);
        } else {
            udpMachineManager.receivedConfigureGatewayNetworkBack(configureNetworkBack.isStatus(), configureNetworkBack.getMachineInfo());
        }
    }

    /**
     * Answers a search request with this device's description as JSON, sent back to the
     * requester's address and port with the request's packId and CMD_SEARCH_MACHINE_BACK.
     */
    private void returnGatewayInfo(DatagramSocket socket, DatagramPacket datagramPacket, int packId, int cmd) {
        String localIp = getIp();
        String remoteIp = datagramPacket.getAddress().getHostAddress();
        // Requests coming from this device's own chosen address are ignored, so it does not answer
        // itself.
        if (remoteIp.equals(localIp)) {
            return;
        }
        Machine machine = new Machine();
        machine.setExtensionGateway(v2MachineConfig.isExtensionGateway());
        machine.setExtensionScreen(v2MachineConfig.isExtensionScreen());
        machine.setGateway(v2MachineConfig.isGateway());
        machine.setVendor(v2MachineConfig.getVendor());
        machine.setModel(v2MachineConfig.getModel());
        machine.setPort(v2MachineConfig.getTcpSeverPort());
        // The advertised IP is the one chosen by getIp(), and the port is the configured TCP
        // server port a peer should connect to.
        machine.setIp(localIp);
        machine.setNumber(v2MachineConfig.getNumber());
        machine.setVersion(v2MachineConfig.getVersion());
        machine.setSmartHomeRoomNumber(v2MachineConfig.getSmartHomeRoomNumber());
        String machineJson = GsonUtil.getGson().toJson(machine);
        String destIp = datagramPacket.getAddress().getHostAddress();
        this.udpSender.sendUdpMsg(socket, destIp, datagramPacket.getPort(), packId, SocketCmd.CMD_SEARCH_MACHINE_BACK, machineJson);

    }

    private String getIp() {
        List<String> ethernetIpAddress = getEthernetIpAddress();
        String ip = "0.0.0.0";
        if (ethernetIpAddress != null) {
            if (ethernetIpAddress.size() > 0) {
                ip = ethernetIpAddress.get(0);
            }
            if (ethernetIpAddress.size() > 1) {
                String wifiIp = WifiUtil.getWIFILocalIpAdress(applicationContext);
                for (String ipAddress : ethernetIpAddress) {
                    if (ipAddress.equals(wifiIp)) {
                        ip = wifiIp;
                        break;
                    }
                }
            }
        }
        return ip;
    }

    /**
     * Collects every non-loopback IPv4 address across all network interfaces in enumeration order;
     * an error while enumerating is printed, and the addresses found so far are returned.
     */
    private List<String> getEthernetIpAddress() {
        List<String> ipList = new ArrayList<>();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        ipList.add(inetAddress.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipList;
    }

}
