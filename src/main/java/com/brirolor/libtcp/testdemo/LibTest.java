/*
 * Demo entry point that builds a head-and-size resolver and runs a TCP server that prints every
 * received packet. A client variant connects with the same resolver. Both create their endpoint
 * through TcpManager and log callbacks to standard output.
 */
package com.brirolor.libtcp.testdemo;

import com.brirolor.libtcp.callback.OnConnectCallBack;
import com.brirolor.libtcp.callback.TcpClientStatusListener;
import com.brirolor.libtcp.callback.TcpPackReceiver;
import com.brirolor.libtcp.callback.TcpServerStatusListener;
import com.brirolor.libtcp.manager.TcpManager;
import com.brirolor.libtcp.protocolformat.HeadAndSizeProtocolFormat;
import com.brirolor.libtcp.resolver.ProtocolResolver;
import com.brirolor.libtcp.resolver.ProtocolResolverCreator;
import com.brirolor.libtcp.server.TcpServer;
import com.brirolor.libtcp.util.ByteUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class LibTest {

    public static void main(String[] args) {
        run();
    }

    public static void run() {
        List<byte[]> list = new ArrayList<>();
        // The single accepted head; checkHead compares it only when the format's head width is 2
        // bytes.
        list.add(new byte[]{-1, -6});
        // The four numbers set the format's positions and widths; the resolver's constructor
        // throws a RuntimeException on negative indexes or zero widths.
        ProtocolResolver protocolResolver = ProtocolResolverCreator
                .createHeadAndSizeProtocolResolver(
                        new HeadAndSizeProtocolFormat(
                                list,
                                2,
                                4,
                                0,
                                4));
        // Only the server path runs from main.
        testServer(protocolResolver);
    }

    private static void testServer(ProtocolResolver protocolResolver) {
        // Each complete packet returned by resolve reaches onReceiverMsg and is printed via
        // ByteUtil.cmdFormat.
        TcpServer tcpServer = TcpManager.getInstance().createServer(new TcpPackReceiver() {
            @Override
            public void onReceiverMsg(Socket socket, byte[] data) {
                System.out.println(ByteUtil.cmdFormat(data));
            }
        }, protocolResolver, new TcpServerStatusListener() {
            @Override
            public void onSocketClientErr(Socket socket) {
                // Reports the failing client's address and remote port.
                System.out.println("onSocketClientErr " + socket.getInetAddress().getHostAddress() + ":" + socket.getPort());
            }

            @Override
            public void onSocketServerErr() {
                System.out.println("onSocketServerErr");
            }

            @Override
            public void onNewSocketConnected(Socket socket) {
                System.out.println("onNewSocketConnected " + socket.getInetAddress().getHostAddress());
            }
        });
        try {
            // start() holds this thread in the accept loop; a failure to open the server is only
            // printed, and run then returns.
            tcpServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void testClient(ProtocolResolver protocolResolver) {
        TcpPackReceiver tcpPackReceiver = new TcpPackReceiver() {
            @Override
            public void onReceiverMsg(Socket socket, byte[] data) {
                System.out.println(ByteUtil.cmdFormat(data));
            }
        };

        TcpClientStatusListener tcpClientStatusListener = new TcpClientStatusListener() {
            @Override
            public void onConnected(String ip, int port,int reconnectCount) {
                System.out.println("onConnected server:   " + ip + ":" + port);
            }

            @Override
            public void onSocketClientErr() {
                System.out.println("onSocketClientErr");
            }
        };

        TcpManager.getInstance().createClient(
                tcpPackReceiver,
                protocolResolver,
                tcpClientStatusListener).connect("10.0.7.40", 37339, new OnConnectCallBack() {
            @Override
            public void onSuccess(String ip, int port) {
                System.out.println(" tcpClient.connect onSuccess");
            }

            @Override
            public void onFail(String err) {
                System.out.println(" tcpClient.connect onFail: " + err);
            }
        });
    }
}
