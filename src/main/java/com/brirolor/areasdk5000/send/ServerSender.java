/*
 * Sends server-side TCP packets to one chosen client address through a TcpServer. A null target ip
 * is logged and dropped. On the main thread the write is queued on GlobalThreadManager; otherwise
 * it runs on the caller's thread. When the write throws an IOException, the link for that ip and
 * port is removed from V2LinkManager.
 */
package com.brirolor.areasdk5000.send;

import android.util.Log;

import com.brirolor.areasdk5000.link.V2LinkManager;
import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.areasdk5000.util.ThreadUtil;
import com.brirolor.libtcp.server.TcpServer;

import java.io.IOException;

/**
 * 用于Server发送数据包
 *
 */
public class ServerSender implements ISender {
    private final String TAG = this.getClass().getSimpleName();


    private TcpServer tcpServer;//tcpServer ：用于发送数据包
    private V2LinkManager v2LinkManager;//socket连接管理

    public ServerSender(V2LinkManager v2LinkManager, TcpServer tcpServer) {
        this.v2LinkManager = v2LinkManager;
        this.tcpServer = tcpServer;
    }

    /**
     * 发送Tcp消息（子线程可直接发送，否则自会新建子线程）
     *
     * @param targetIp 目标ip
     * @param targetPort 目标port
     * @param packId 包ID
     * @param data 消息内容
     */
    @Override
    public void sendTcpMsg(final String targetIp,final int targetPort,final int packId, final byte[] data) {
        if (targetIp != null) {
            if (ThreadUtil.isMainThread()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        sendTcp(targetIp, targetPort, data);
                    }
                };
                GlobalThreadManager.getInstance().addRun(runnable);
            } else {
                sendTcp(targetIp, targetPort, data);
            }
        } else {
            Log.w(TAG, "sendTcpMsg: targetIp=null");

        }
    }
    
    private void sendTcp(String ip, int port, byte[] data) {
        try {
            tcpServer.sendData(ip, port, data);
        } catch (IOException e) {
            // Any IOException, not only a socket error, removes the stored link for this ip and
            // port; the exception is not rethrown or logged, so the caller of sendTcpMsg gets no
            // signal.
            v2LinkManager.removeSocket(ip, port);
        }
    }

}
