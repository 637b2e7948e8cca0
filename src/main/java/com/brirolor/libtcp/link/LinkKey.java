/*
 * Value key built from a remote ip and port. equals and hashCode both cover the two fields, so
 * equal keys find the same hash map entry.
 */
package com.brirolor.libtcp.link;

/**
 * TcpLinkManager 中已连接 socket 的键：远端 ip + 端口
 */
public class LinkKey {
    private final String ip;
    private final int port;

    public LinkKey(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LinkKey)) return false;
        LinkKey other = (LinkKey) o;
        // A null ip equals only another null ip.
        return port == other.port && (ip == null ? other.ip == null : ip.equals(other.ip));
    }

    @Override
    public int hashCode() {
        // A null ip hashes as 0, so ip null with port 80 gives 80.
        return 31 * (ip == null ? 0 : ip.hashCode()) + port;
    }
}
