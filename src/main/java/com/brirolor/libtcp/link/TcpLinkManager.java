/*
 * Tracks connected sockets by remote IP and port and closes them on request, plus a separately set
 * IP and port of the linked server. Every access to the socket map goes through one lock, so
 * accept threads, receiver threads and callers can add, look up and close sockets concurrently.
 * Lookups and disconnects walk the map in insertion order and act on the first match.
 */
package com.brirolor.libtcp.link;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TcpLinkManager {

    /**
     * Server address fields are written and read without the lock; a client receiver resets them
     * to null and 0 after a socket error.
     */
    private String linkedServerIp;
    private int linkedServerPort;

    private final Object lock = new Object();
    /**
     * LinkedHashMap keeps insertion order, so "first match" in the disconnect and lookup methods
     * means the earliest added matching socket.
     */
    private Map<LinkKey, Socket> linkedSocketList = new LinkedHashMap<>();

    public TcpLinkManager() {
    }

    public void setLinkedServerData(String linkedServerIp, int linkedServerPort){
        this.linkedServerIp = linkedServerIp;
        this.linkedServerPort = linkedServerPort;
    }

    public void addLinkedSocket(Socket socket) {
        // Null or already closed sockets are ignored, so only open sockets get registered.
        if (socket == null || socket.isClosed()) {
            return;
        }

        synchronized (lock) {
            String ip = socket.getInetAddress().getHostAddress();
            int port = socket.getPort();
            LinkKey key = new LinkKey(ip, port);

            // A socket with the same remote IP and port as an existing entry replaces it; the old
            // socket is dropped from the map without being closed.
            linkedSocketList.put(key, socket);
        }
    }

    public void disconnectSocket(String ip) {
        // Port 0 means any port, so this closes the first socket from that IP.
        disconnectSocket(ip, 0);
    }

    public void disconnectSocket(final Socket socket) {
        if (socket == null) {
            return;
        }

        synchronized (lock) {
            // Matches by Socket.equals, so only the exact registered instance is removed and
            // closed.
            for (LinkKey key : linkedSocketList.keySet()) {
                Socket item = linkedSocketList.get(key);
                if (socket.equals(item)) {
                    linkedSocketList.remove(key);
                    try {
                        item.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Leaving the loop right after remove is required, because continuing a keySet
                    // iteration after changing the map throws ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * 取消连接，只断开第一个匹配的客户端
     * @param ip ip
     * @param port 断开的端口,传 0 不限端口 ,否则 只匹配指定的ip和端口的客户端
     */
    public void disconnectSocket(final String ip, int port) {
        if (ip == null) {
            return;
        }

        synchronized (lock) {
            for (LinkKey key : linkedSocketList.keySet()) {
                Socket socket = linkedSocketList.get(key);
                if (socket.getInetAddress().getHostAddress().equals(ip)) {
                    if (port != 0 && socket.getPort() != port) {
                        continue;
                    }

                    linkedSocketList.remove(key);
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    public void disconnectAll() {
        synchronized (lock) {
            // A close failure is only printed, so the loop still closes every remaining socket
            // before the map is cleared.
            for (LinkKey key : linkedSocketList.keySet()) {
                Socket item = linkedSocketList.get(key);
                try {
                    item.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            linkedSocketList.clear();
        }
    }


    public List<Socket> getLinkedSocketList() {
        synchronized (lock) {
            // Returns a new list, so callers can change it without touching the map, but the
            // Socket objects are shared.
            List<Socket> list = new ArrayList<>();
            for (LinkKey key : linkedSocketList.keySet()) {
                list.add(linkedSocketList.get(key));
            }
            return list;
        }
    }

    public Socket getLinkedSocketClient(String ip, int port) {
        if (ip == null) {
            return null;
        }

        synchronized (lock) {
            for (LinkKey key : linkedSocketList.keySet()) {
                Socket socket = linkedSocketList.get(key);
                // Needs an exact IP and port match; unlike disconnectSocket, port 0 matches only a
                // socket whose remote port is 0.
                if (socket.getInetAddress().getHostAddress().equals(ip) && socket.getPort() == port) {
                    return socket;
                }
            }
        }

        return null;
    }


    public String getLinkedServerIp() {
        return linkedServerIp;
    }

    public int getLinkedServerPort() {
        return linkedServerPort;
    }
}
