/*
 * Sends client-side TCP packets through one TcpClient and turns socket failures into callback
 * failures and a disconnect. sendTcpMsg drops null data. On the main thread it queues the write on
 * GlobalThreadManager; on any other thread it writes right away. When the write throws a
 * SocketException, the callback stored under the packet id is removed from CallBackManager and
 * failed on the GlobalHandler thread, and the owning V2Client is disconnected.
 */
package com.brirolor.areasdk5000.send;

import com.brirolor.areasdk5000.callback.BaseCallBack;
import com.brirolor.areasdk5000.callback.CallBackManager;
import com.brirolor.areasdk5000.client.V2Client;
import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.areasdk5000.util.GlobalHandler;
import com.brirolor.areasdk5000.util.ThreadUtil;
import com.brirolor.libtcp.client.TcpClient;

import java.io.IOException;
import java.net.SocketException;

/**
 * 用于Client发送数据包
 *
 */
public class ClientSender implements ISender {
    private static final String TAG = "ClientSender";

    private TcpClient tcpClient;//tcpClient 用于客户端消息发送
    private V2Client v2Client;//上层的Client：用于通信失败时调用该类方法
    private CallBackManager callBackManager;//callback管理类：用于失败时回调结果

    public ClientSender(V2Client v2Client, TcpClient tcpClient, CallBackManager callBackManager) {
        this.v2Client = v2Client;
        this.tcpClient = tcpClient;
        this.callBackManager = callBackManager;
    }

    /**
     * 发送Tcp消息（自动检测和主线程的关系）
     *
     * @param ip ip
     * @param port 端口
     * @param packId Id
     * @param data 数据
     */
    @Override
    public void sendTcpMsg(String ip, int port, final int packId, final byte[] data) {
        if (data != null) {
            // Socket writes block, so on the main thread the send goes to GlobalThreadManager and
            // this call returns before any byte is written; on a worker thread the caller waits
            // for the write.
            if (ThreadUtil.isMainThread()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        sendTcp(packId, data);
                    }
                };
                GlobalThreadManager.getInstance().addRun(runnable);
            } else {
                sendTcp(packId, data);
            }

        }
    }

    /**
     * 发送Tcp消息
     *
     * @param packId 包ID
     * @param data 数据
     */
    private void sendTcp(int packId, byte[] data) {
        try {
            tcpClient.sendData(data);
        } catch (IOException e) {
            e.printStackTrace();
            if (e instanceof SocketException) {//socket错误
                // The callback is removed before onFail runs, so later lookups for this packId no
                // longer find it; onFail is posted to GlobalHandler, so it runs on that handler's
                // thread and not on the sending thread.
                final BaseCallBack baseCallBack = callBackManager.getCallBack(packId);
                if (baseCallBack != null) {
                    callBackManager.removeCallBack(packId);
                    GlobalHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            baseCallBack.onFail(-2, "socket错误");
                        }
                    });
                }
                // Disconnect happens on every SocketException, even when no callback was stored
                // for the packId; any other IOException is only printed and leaves the connection
                // and callback in place.
                v2Client.disconnect();
            }
        }
    }
}
