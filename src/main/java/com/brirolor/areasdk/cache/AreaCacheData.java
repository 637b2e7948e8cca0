/*
 * Keeps the most recent outgoing and incoming UDP packets in two bounded queues held by one lazily
 * created shared instance. Each cache call appends at the tail and, once past the cap, drops the
 * head, so the oldest packet goes first.
 */
package com.brirolor.areasdk.cache;

import com.brirolor.areasdk.udp.UdpRealSendData;
import com.brirolor.areasdk.udp.UdpReceiveData;

import java.util.LinkedList;

/**
 * 最近收发的UDP包在本地的缓存，每个方向只留最近 MAX_COUNT 个
 */
public class AreaCacheData {

    private static final int MAX_COUNT = 50;

    private final LinkedList<UdpRealSendData> sendList = new LinkedList<>();

    private final LinkedList<UdpReceiveData> receiveList = new LinkedList<>();

    private AreaCacheData() {
    }

    /**
     * The holder class loads on the first getInstance call, and JVM class initialization makes
     * that one-time creation thread-safe without locking.
     */
    private static class Holder {
        private static final AreaCacheData INSTANCE = new AreaCacheData();
    }

    public static AreaCacheData getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void cacheSendData(UdpRealSendData data) {
        sendList.addLast(data);
        // addLast makes the list at most one element too long, so removing one element restores
        // MAX_COUNT; e.g. the 51st packet evicts the 1st.
        if (sendList.size() > MAX_COUNT) {
            sendList.removeFirst();
        }
    }

    public synchronized void cacheReceiveData(UdpReceiveData data) {
        receiveList.addLast(data);
        if (receiveList.size() > MAX_COUNT) {
            receiveList.removeFirst();
        }
    }
}
