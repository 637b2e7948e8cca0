// Stand-in for the HiSilicon Wi-Fi multicast set-up library (vendor SDK, not served), written from the app's callers.
package com.hisilicon.hisilinkapi;

/** 配网参数：MessageSend 广播的就是最后一次设下的这些值。 */
public class HisiLibApi {

    static volatile String sSsid;
    static volatile String sPassword;

    /**
     * @param security   Wi-Fi 加密方式（WiFiAdmin.getSecurity）
     * @param onlinePort 摄像机配好网后回报上线的 TCP 端口
     * @param onlineMsg  上线回报的消息类型
     * @param ip         手机的 IP
     * @param devicePwd  摄像机的设备密码
     */
    public static void setNetworkInfo(int security, int onlinePort, int onlineMsg, String ip, String ssid,
                                      String password, String devicePwd) {
        sSsid = ssid;
        sPassword = password;
    }
}
