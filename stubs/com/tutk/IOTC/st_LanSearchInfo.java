// Stand-in for the P2P camera SDK's LAN search result (vendor SDK, not served), written from the app's callers.
package com.tutk.IOTC;

/** 局域网搜到的一台摄像机：UID 与 IP 的字节。 */
public class st_LanSearchInfo {

    public byte[] UID;
    public byte[] IP;

    st_LanSearchInfo(byte[] uid, byte[] ip) {
        UID = uid;
        IP = ip;
    }
}
