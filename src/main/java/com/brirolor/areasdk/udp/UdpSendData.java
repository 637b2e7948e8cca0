/*
 * Wraps one outgoing protocol with its destination, a retry budget and an optional acknowledgment
 * callback. Before each try, the sender thread asks isValid, which counts the try and spaces tries
 * at least interval ms apart. It asks isTimeout to decide when to remove the item. The receiver
 * calls call() when an acknowledgment matching getDataId arrives.
 */
package com.brirolor.areasdk.udp;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UdpSendData{
	
	private final int DATA_RETRY_INTERVAL = 500;//发送间隔毫秒
	
	private int interval = DATA_RETRY_INTERVAL;

	private final InetAddress mAddress;

	private int mPort;

	private NetProtocol mData;

	/**
	 * Creation time, which isTimeout measures the item's lifetime from.
	 */
	private long sendTime = System.currentTimeMillis();

	private long lastSendTime;

	private int times;
	
	private int DATA_RETRY_TIMES = 3;

	private int sendTimes;

	private Callback mCallback;

	/**
	 * 记录该包数据的真实发送给服务器时间
	 */
	private long realSendTime;
	
	public UdpSendData(InetAddress inetAddress, int port, NetProtocol data) {
		this.mAddress = inetAddress;
		this.mPort = port;
		this.mData = data;
		this.times = DATA_RETRY_TIMES;
		this.interval = DATA_RETRY_INTERVAL;
	}
	
	/**
	 * With times of 0, isValid never allows a send, and isTimeout is true at once.
	 */
	public UdpSendData(InetAddress inetAddress, int port, NetProtocol data,int times) {
		this.mAddress = inetAddress;
		this.mPort = port;
		this.mData = data;
		this.times = times;
		this.interval = DATA_RETRY_INTERVAL;
	}
	

	/**
	 * 将原始字节数据包装为CommonProtocol发送
	 */
	public UdpSendData(InetAddress inetAddress, int port, byte[] data) {
		this.mAddress = inetAddress;
		this.mPort = port;
		this.mData = new CommonProtocol(data);
		this.times = DATA_RETRY_TIMES;
		this.interval = DATA_RETRY_INTERVAL;
	}

	public long getRealSendTime() {
		return realSendTime;
	}

	public void setRealSendTime(long realSendTime) {
		this.realSendTime = realSendTime;
	}

	public UdpSendData(String host, int port, NetProtocol data, Callback callback) throws UnknownHostException {
		this(InetAddress.getByName(host), port, data,callback);
	}

	public UdpSendData(InetAddress inetAddress, int port, NetProtocol data, Callback callback) {
		this.mAddress = inetAddress;
		this.mPort = port;
		this.mData = data;
		this.mCallback = callback;
		this.times = DATA_RETRY_TIMES;
		this.interval = DATA_RETRY_INTERVAL;
	}

	/**
	 * True once every try is counted and interval*times ms have passed since creation. With 3
	 * tries and 500 ms, that is 1500 ms after creation.
	 */
	public boolean isTimeout(){
		long current = System.currentTimeMillis();
		if (sendTimes >= times) {
			if (sendTime + interval * times <= current) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * lastSendTime starts at 0, so the first call always passes the interval check. Each true
	 * result uses up one try.
	 */
	public boolean isValid(){
		
		long current = System.currentTimeMillis();
		if (current - lastSendTime > interval) { //间隔时间处在范围内
			if (sendTimes < times) {
				++sendTimes;
				lastSendTime = current;
				return true;
			}
		}
		
		return false;
	}

	/**
	 * The callback runs on a new thread so the receiver loop is not blocked. Without a callback
	 * nothing happens.
	 */
	public void call() {
		if (mCallback != null) {
			CallBackRunnable runnable = new CallBackRunnable();
			new Thread(runnable).start();
		}

	}

	private class CallBackRunnable implements Runnable {

		@Override
		public void run() {
			if (mCallback != null) {
				mCallback.call();
			}
		}

	}

	public CommunicationProtocol getData() {
		return mData;
	}
	
	public byte[] getArray(){
		return mData.getArray();
	}

	public InetAddress getAddress() {
		return mAddress;
	}

	public String getHost() {
		return mAddress.getHostAddress();
	}

	public int getPort() {
		return mPort;
	}
	
	public int getDataId(){
		return mData.getID();
	}
	
	public int getInterval() {
		return interval;
	}

	public interface Callback {

		public void call();
	}
	
	/**
	 * Two items are equal when their protocols have the same ID. Objects of other types fall back
	 * to identity, which is always false for them.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof UdpSendData) {
			CommunicationProtocol cp = ((UdpSendData) o).getData();
			if (cp != null) {
				if (cp instanceof NetProtocol) {
					NetProtocol np = (NetProtocol) cp;
					return np.getID() == mData.getID();
				}
			}
			return false;
		}
		return this == o;
	}
}
