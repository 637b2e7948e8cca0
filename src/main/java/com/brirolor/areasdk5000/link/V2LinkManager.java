/*
 * Keeps a list of connected machines, each stored with its socket and last heartbeat time and
 * keyed by machine ip and port. addSocket inserts or refreshes an entry, and a repeat add with the
 * same ip and port is the only thing that refreshes the time. getAliveMachineList first prunes
 * entries whose socket is closed, unconnected or silent for longer than heartBeatTime times
 * lostHeartBeatCount, then returns the remaining machines. Every removal path closes the socket
 * and reports the machine through machineDisconnected when a GatewayServer has been set.
 */
package com.brirolor.areasdk5000.link;

import android.util.Log;

import com.brirolor.areasdk5000.bean.AreaConnectMachine;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.server.GatewayServer;
import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.areasdk5000.util.ThreadUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Tracks one entry per machine ip and port. Writes, pruning, lookups and
 * getAliveMachineList hold LOCK.
 */
public class V2LinkManager {
    private static final String TAG = "V2LinkManager";
    /**
     * Vector synchronizes each single call, but the scans and index-based removals here still rely
     * on LOCK to stay consistent across iterations.
     */
    private List<AreaConnectMachine> mSocketClientList = new Vector<>();
    private final Object LOCK = new Object();
    private static final long HEAT_BEAT_TIME = 30000L;//心跳时间
    private static final int HEAT_BEAT_LOST_COUNT = 3;//心跳丢失触发链接丢弃的次数
    /**
     * Used with lostHeartBeatCount in isClientLoseHeart: an entry counts as lost once its last
     * beat is older than their product.
     */
    private long heartBeatTime;//心跳时间
    private int lostHeartBeatCount;//心跳丢失触发链接丢弃的次数
    private GatewayServer gatewayServer;
    private V2MachineConfig v2MachineConfig;

    public V2LinkManager() {
        this(HEAT_BEAT_TIME, HEAT_BEAT_LOST_COUNT);
    }

    /**
     * Zero or negative arguments fall back to the defaults, so new V2LinkManager(0, 0) behaves
     * like the no-argument form: 30000 ms and 3, giving a 90000 ms limit.
     */
    public V2LinkManager(long heartBeatTime, int lostHeartBeatCount) {
        if (lostHeartBeatCount <= 0) {
            lostHeartBeatCount = HEAT_BEAT_LOST_COUNT;
        }
        if (heartBeatTime <= 0) {
            heartBeatTime = HEAT_BEAT_TIME;
        }
        this.heartBeatTime = heartBeatTime;
        this.lostHeartBeatCount = lostHeartBeatCount;

    }

    /**
     * May stay null; removals then skip machineDisconnected but still drop the entry and close the
     * socket.
     */
    public void setGatewayServer(GatewayServer gatewayServer) {
        this.gatewayServer = gatewayServer;
    }


    /**
     * 添加客户端 类 V2 没有socket_code，进行查询时只需判断ip和port，
     */
    public void addSocket(final Socket socket, final Machine machine) {
        // Both arguments are required; a null socket or machine throws before any entry is
        // touched.
        if (socket == null) {
            throw new RuntimeException("V2LinkManager addSocket Err: socket = null");
        }
        if (machine == null) {
            throw new RuntimeException("V2LinkManager addSocket Err: machine = null");
        }
        synchronized (LOCK) {
            boolean isFind = false;
            for (int i = 0; i < mSocketClientList.size(); i++) {
                AreaConnectMachine areaConnectMachine = mSocketClientList.get(i);
                Machine temMachine = areaConnectMachine.machine;
                // An existing entry with the same ip and port gets the new socket and a fresh
                // time, which keeps a reconnecting machine alive; its stored machine object is
                // kept as it was.
                if (temMachine != null && temMachine.getIp().equals(machine.getIp()) && temMachine.getPort() == machine.getPort()) {
                    //该设备已经存在
                    areaConnectMachine.lastHeartBeatTime = System.currentTimeMillis();
                    areaConnectMachine.socket = socket;
                    isFind = true;
                    break;
                }
            }
            // A new entry starts its heartbeat window at the current time.
            if (!isFind) {//如果没有找到，表示是第一次添加
                AreaConnectMachine areaConnectMachine = new AreaConnectMachine(System.currentTimeMillis(), machine, socket);
                mSocketClientList.add(areaConnectMachine);
            }
            try {
                // Applies in both cases: blocking reads on this socket throw
                // SocketTimeoutException after 5000 ms without data, and a failure to set the
                // timeout is only logged.
                socket.setSoTimeout(5000);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取活着的设备集合
     */
    public List<Machine> getAliveMachineList() {
        // Pruning runs first, so stale entries are dropped, reported and closed before the
        // machines are copied.
        removeDisaliveClient();
        // A fresh list, so callers may change it without affecting the tracked entries.
        List<Machine> machineList = new ArrayList<>();
        synchronized (LOCK) {
            for (int i = 0; i < mSocketClientList.size(); i++) {
                AreaConnectMachine areaConnectMachine = mSocketClientList.get(i);
                Machine machine = areaConnectMachine.machine;
                if (machine != null) {
                    machineList.add(machine);
                }
            }
        }
        return machineList;
    }

    /**
     * 清理失效的客户端
     */
    private void removeDisaliveClient() {
        synchronized (LOCK) {//加锁
            for (int i = 0; i < mSocketClientList.size(); i++) {
                AreaConnectMachine areaConnectMachine = mSocketClientList.get(i);
                final Socket socket = areaConnectMachine.socket;
                final Machine machine = areaConnectMachine.machine;
                // Example with defaults: an entry added at 10000 ms and never refreshed is removed
                // on the first prune after 100000 ms.
                if (!isSocketAlive(socket, areaConnectMachine.lastHeartBeatTime)) {//socket不可用
                    Log.w(TAG, "removeDisaliveClient: 心跳丢失了，遗弃掉");
                    // The disconnect callback and close are handed to GlobalThreadManager, so they
                    // are not run inside LOCK on this thread.
                    GlobalThreadManager.getInstance().addRun(new Runnable() {
                        @Override
                        public void run() {
                            if (machine != null && gatewayServer != null) {
                                gatewayServer.machineDisconnected(machine);
                            }
                            if (socket != null) {
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Removing shifts later entries down one slot, so i is stepped back to check
                    // the entry that moved into position i.
                    mSocketClientList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 移除添加的客户端
     */
    public void removeSocket(String ip, int port) {
        // Looks up by stored machine ip and port, then removes through the socket overload, which
        // matches entries by remote host address and port instead.
        Socket socket = getSocketClientByIpAndPort(ip, port);
        if (socket != null) {
            removeSocket(socket);
        }
    }

    /**
     * 移除添加的客户端
     */
    public void removeSocket(final Socket socket) {
        Log.d(TAG, "removeSocket: ");
        if (socket == null) {
            return;
        }
        // On the main thread the work is reposted to GlobalThreadManager and this call returns at
        // once, so the close and list scan run off the main thread.
        if (ThreadUtil.isMainThread()) {
            GlobalThreadManager.getInstance().addRun(new Runnable() {
                @Override
                public void run() {
                    removeSocket(socket);
                }
            });
            return;
        }
        // Closed before taking LOCK; closing an already closed socket has no effect.
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        synchronized (LOCK) {
            for (int i = 0; i < mSocketClientList.size(); i++) {
                AreaConnectMachine areaConnectMachine = mSocketClientList.get(i);
                Socket temSocket = areaConnectMachine.socket;
                // Entries or sockets without a remote address are skipped; a socket that was
                // connected keeps reporting its address after close, so the just-closed argument
                // still matches.
                if (temSocket == null || temSocket.getInetAddress() == null || socket.getInetAddress() == null) {
                    continue;
                }
                // Matches by host address and port. Only the first matching entry is removed,
                // and its callback runs while LOCK is held.
                if (temSocket.getInetAddress().getHostAddress().equals(socket.getInetAddress().getHostAddress())
                        && temSocket.getPort() == socket.getPort()) {
                    Machine machine = areaConnectMachine.machine;
                    if (machine != null && gatewayServer != null) {
                        gatewayServer.machineDisconnected(machine);
                    }
                    mSocketClientList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 移除所有客户端
     */
    public void removeAllSocket() {
        Log.d(TAG, "removeAllSocket: ");
        // Unlike pruning, the disconnect callbacks and closes here run on the calling thread while
        // LOCK is held.
        synchronized (LOCK) {
            for (int i = 0; i < mSocketClientList.size(); i++) {
                AreaConnectMachine areaConnectMachine = mSocketClientList.get(i);
                Socket socket = areaConnectMachine.socket;
                Machine machine = areaConnectMachine.machine;
                if (machine != null && gatewayServer != null) {
                    gatewayServer.machineDisconnected(machine);
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Entries are cleared all at once after the loop, so indexes stay stable during
            // iteration.
            mSocketClientList.clear();
        }
    }


    /**
     * 根据ip和port查找链接
     */
    public Socket getSocketClientByIpAndPort(String ip, int port) {
        // Returns the socket of the first entry whose machine has this ip and port, or null; no
        // liveness check is made, so the socket may already be closed.
        synchronized (LOCK) {
            for (int i = 0; i < mSocketClientList.size(); i++) {
                AreaConnectMachine areaConnectMachine = mSocketClientList.get(i);
                Socket socket = areaConnectMachine.socket;
                Machine machine = areaConnectMachine.machine;
                if (machine == null) {
                    continue;
                }
                if (machine.getIp().equals(ip) && machine.getPort() == port) {
                    return socket;
                }
            }
        }
        return null;
    }

    /**
     * 判断是否还活着，socket和心跳
     */
    private boolean isSocketAlive(Socket socket, long lastHeartBeatTime) {
        // All four socket checks must pass and the heartbeat must be inside the window; a null
        // socket short-circuits before any method call on it.
        return (socket != null
                && !socket.isClosed()
                && socket.isConnected()
                && socket.getInetAddress() != null)
                && !isClientLoseHeart(lastHeartBeatTime);
    }

    /**
     * 判断心跳是否丢失了
     */
    private boolean isClientLoseHeart(Long lastHeartBeatTime) {
        // Example with defaults: a last beat at 10000 ms gives a deadline of 10000 + 30000 * 3 =
        // 100000 ms, so the entry is lost from 100001 ms on. The argument from isSocketAlive is a
        // boxed primitive long, so the null branch is not reached from there.
        return lastHeartBeatTime == null || System.currentTimeMillis() > (lastHeartBeatTime + heartBeatTime * lostHeartBeatCount);
    }

}
