/*
 * Exercises the TCP library over loopback and checks its head-and-size framing. One test starts a
 * server on a background thread and connects a client, then checks that each side's receive
 * callback gets frames one by one, even when they were written back to back. The other test feeds
 * malformed bytes straight to a resolver. Packets and accepted sockets pass from the library's
 * threads to the test thread through blocking queues, each polled with a five-second timeout.
 */
package com.brirolor.libtcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brirolor.libtcp.callback.TcpClientStatusListener;
import com.brirolor.libtcp.callback.TcpServerStatusListener;
import com.brirolor.libtcp.client.TcpClient;
import com.brirolor.libtcp.manager.TcpManager;
import com.brirolor.libtcp.protocolformat.HeadAndSizeProtocolFormat;
import com.brirolor.libtcp.resolver.ProtocolResolverCreator;
import com.brirolor.libtcp.server.TcpServer;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TcpManagerTest {

    /** FF FF head, then a 4-byte total length at index 2, then the body. */
    private static HeadAndSizeProtocolFormat format() {
        // frame() builds packets in exactly this layout, so the two must be changed together.
        return new HeadAndSizeProtocolFormat(Collections.singletonList(new byte[]{-1, -1}), 2, 0, 2, 4);
    }

    /**
     * Builds a packet around body: two 0xFF head bytes, then the big-endian total length including
     * the six header bytes, then the body. For "second" (6 bytes), n is 12, so bytes 2 to 5 are 00
     * 00 00 0C.
     */
    private static byte[] frame(String body) {
        byte[] b = body.getBytes();
        int n = 6 + b.length;
        byte[] p = new byte[n];
        p[0] = -1;
        p[1] = -1;
        p[2] = (byte) (n >>> 24);
        p[3] = (byte) (n >>> 16);
        p[4] = (byte) (n >>> 8);
        p[5] = (byte) n;
        System.arraycopy(b, 0, p, 6, b.length);
        return p;
    }

    @Test
    public void serverAndClientExchangeFramesBothWays() throws Exception {
        BlockingQueue<byte[]> atServer = new LinkedBlockingQueue<>();
        BlockingQueue<byte[]> atClient = new LinkedBlockingQueue<>();
        BlockingQueue<Socket> accepted = new LinkedBlockingQueue<>();
        // Each resolved packet is queued for the assertions below. The accepted socket is queued
        // too, so the server can later be addressed by that peer's address and port.
        TcpServer server = TcpManager.getInstance().createServer((s, pack) -> atServer.add(pack),
                ProtocolResolverCreator.createHeadAndSizeProtocolResolver(format()),
                new TcpServerStatusListener() {
                    public void onSocketServerErr() { }
                    public void onNewSocketConnected(Socket s) { accepted.add(s); }
                    public void onSocketClientErr(Socket s) { }
                });
        // start() runs on its own thread and any exception it throws is dropped. The loop below
        // learns that the server is up only when the server socket appears.
        new Thread(() -> {
            try {
                server.start();
            } catch (Exception ignored) {
            }
        }).start();
        // Checks every 20 ms for up to five seconds. If the socket never appears,
        // getServerSocket() is still null on the next line and the test fails there.
        long end = System.currentTimeMillis() + 5000;
        while (server.getServerSocket() == null && System.currentTimeMillis() < end) Thread.sleep(20);
        int port = server.getServerSocket().getLocalPort();

        TcpClient client = TcpManager.getInstance().createClient((s, pack) -> atClient.add(pack),
                ProtocolResolverCreator.createHeadAndSizeProtocolResolver(format()),
                new TcpClientStatusListener() {
                    public void onSocketClientErr() { }
                    public void onConnected(String ip, int p, int local) { }
                });
        client.connect("127.0.0.1", port, null);
        // Waiting for the accept callback means the server has the connection before any data is
        // sent.
        Socket peer = accepted.poll(5, TimeUnit.SECONDS);
        assertNotNull(peer);

        // two frames in one write are split apart again
        byte[] a = frame("{\"cmd\":1}"), b = frame("second");
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        client.sendData(both);
        assertArrayEquals(a, atServer.poll(5, TimeUnit.SECONDS));
        assertArrayEquals(b, atServer.poll(5, TimeUnit.SECONDS));

        byte[] reply = frame("reply");
        // The server chooses its connection by the accepted socket's remote address and port,
        // which belong to the client's end of the link.
        server.sendData(peer.getInetAddress().getHostAddress(), peer.getPort(), reply);
        assertArrayEquals(reply, atClient.poll(5, TimeUnit.SECONDS));

        client.disconnect();
        server.stop();
    }

    @Test
    public void resolverRefusesWrongHeadAndWrongLength() throws Exception {
        // The head check: with the first byte changed from 0xFF to 0x12, resolve must return null.
        byte[] bad = frame("x");
        bad[0] = 0x12;
        assertNull(ProtocolResolverCreator.createHeadAndSizeProtocolResolver(format())
                .resolve(new DataInputStream(new ByteArrayInputStream(bad))));
        byte[] shortLen = frame("abc");
        // frame("abc") would carry 9 here; with the length byte set to 3, resolve must return
        // null.
        shortLen[5] = 3; // shorter than the head and size fields
        assertNull(ProtocolResolverCreator.createHeadAndSizeProtocolResolver(format())
                .resolve(new DataInputStream(new ByteArrayInputStream(shortLen))));
    }
}
