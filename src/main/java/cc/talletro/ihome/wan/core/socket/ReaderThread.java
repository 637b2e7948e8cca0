package cc.talletro.ihome.wan.core.socket;

import cc.talletro.ihome.wan.core.Connection;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.util.Logger;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class ReaderThread extends Thread {
    private BufferedReader reader;
    private Connection connection;

    public ReaderThread(Socket socket, Connection connection)
            throws UnsupportedEncodingException, IOException {
        initReader(socket, connection);
    }

    /**
     * Initializes the reader in order to be used.
     *
     * @param socket     the socket.
     * @param connection the connection.
     */
    public void initReader(Socket socket, Connection connection)
            throws UnsupportedEncodingException, IOException {
        this.connection = connection;
        this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "utf-8"));
    }

    /**
     * Reads packets, and delivers them to the appropriate listeners or collectors.
     */
    @Override
    public void run() {
        Logger.debug("readthread:start Read Thread");
        try {
            readDataFromSocket();
        } catch (SocketTimeoutException e) {
            Logger.error(e);
            Logger.debug("read thread execpetion");
            connection.fireDisconnected(2);
        } catch (SocketException e) {
            // A SocketException can be thrown when the socket is closed manually and
            // there may be a read operation pending in the reader thread. However, we
            // don't want to log the exception as an ERROR then.
            if (e.getMessage().toLowerCase().startsWith("Socket Closed".toLowerCase())) {
                // Do nothing here.
            } else {
                Logger.error(e);
                Logger.debug("read thread execpetion");
                connection.fireDisconnected(2);
            }
        } catch (IOException e) {
            Logger.error(e);
            connection.fireDisconnected(2);
        } finally {
            Logger.debug("readthread:over Read Thread");
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
    }

    private void readDataFromSocket() throws IOException {
        while (!isInterrupted() && reader != null) {
            String line = reader.readLine();
            if (line == null) {
                Logger.error("Read a null line, the socket is closed.");
                connection.fireDisconnected(-1);
                break;
            }
            Packet packet;
            try {
                line = connection.decode(line);
                Logger.debug("read<--" + line);
                packet = new Packet("ACTION_READ", JSON.parseObject(line));
            } catch (RuntimeException e) {
                Logger.error(e);
                continue;
            }
            if (!connection.firePacketCollector(packet)) {
                connection.firePacketProcessed(packet);
            }

        }

    }

    public void startup() {
        start();
    }

    public void shutdown() {
        try {
            this.interrupt();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
