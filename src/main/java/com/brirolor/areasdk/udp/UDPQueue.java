/*
 * Runs one UDP socket with a sender thread and a receiver thread that share the outgoing list
 * under SEND_LOCK. addTask queues items and wakes the sender. The sender retries each item until
 * it times out. A 4-byte datagram that arrives is an acknowledgment: it fires the matching item's
 * callback and drops the item. A longer data packet is acknowledged by echoing its first 4 bytes.
 * It is then checked against recent IDs, and only a new one is dispatched and cached.
 */
package com.brirolor.areasdk.udp;

import com.brirolor.areasdk.cache.AreaCacheData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ByteUtil;
import com.brirolor.areasdk.util.NetWorkUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class UDPQueue{
	
	private static final String TAG = UDPQueue.class.getSimpleName();
	
	/**
	 * The loop conditions of the two threads: start sets them and stop clears them.
	 */
	private boolean isRunningReceive;
	
	private boolean isRunningSend;
	
	/**
	 * 已接收数据包的保留时间（毫秒），用于判断重复包
	 */
	private static final int PACKET_REC_TIMEOUT = 3200;
	
	/**
	 * DatagramSocket.receive discards any part of a datagram beyond this buffer size.
	 */
	private static final int PACKET_SIZE = 1024;
	
	private DatagramSocket udpSocket;
	
	/**
	 * Read and changed only while holding SEND_LOCK, by the sender, the receiver and addTask.
	 */
	private List<UdpSendData> sendDataList;
	
	/**
	 * Recent (address, ID) pairs used to detect repeats. Each duplicate check prunes the entries
	 * that are older than PACKET_REC_TIMEOUT.
	 */
	private List<ReceivePacket> receiveDataList;
	
	private int mPort;
	
	private Thread udpSender;
	
	private Thread udpReceiver;
	
	/**
	 * Also the monitor the sender waits on when it has nothing to send.
	 */
	private final Object SEND_LOCK = new Object();
	
	private Dispatcher mDispatch;
	
	private class UdpSender extends Thread {

		@Override
		public void run() {
			System.out.println(TAG +": UDP Sender start...");
			while(true && isRunningSend){
				try {
					// The lock is held for the whole pass, including each sleep(250). A pass over
					// four items therefore keeps addTask and acknowledgment handling waiting for
					// about a second.
					synchronized (SEND_LOCK) {
						if (sendDataList.isEmpty()) {
							SEND_LOCK.wait();
						}
						for(int i=0;i<sendDataList.size();i++){
							UdpSendData usData = sendDataList.get(i);
							// isValid counts a try only when the retry interval has passed and
							// tries remain. With the defaults, an item goes out at most 3 times,
							// at least 500 ms apart.
							if(usData.isValid()){
								byte[] data = usData.getArray();
								UdpRealSendData ucData = new UdpRealSendData();
								ucData.setPort(usData.getPort());
								ucData.setAddress(usData.getAddress());
								ucData.setData(data);
								long realSendTime = System.currentTimeMillis();
								ucData.setTime(realSendTime);
								//记录真实发送给服务器时间
								AreaCacheData.getInstance().cacheSendData(ucData);

								DatagramPacket udpPacket = new DatagramPacket(data, data.length, usData.getAddress(), usData.getPort());
								String hexString = ByteUtil.cmdFormat(data);
								System.out.println(TAG +": >>send data to:"+ usData.getAddress() + ":" + usData.getPort() +"\n"+ hexString);
								udpSocket.send(udpPacket);
							}
							// The item is removed once every try is used and its lifetime has
							// passed. i-- keeps the index on the element that shifted into this
							// slot.
							if(usData.isTimeout()){ // 过了最大存活时间，就移除
								sendDataList.remove(usData);
								i--;
							}
							sleep(250);
						}
					}
					// A sleep outside the lock, so other threads can take SEND_LOCK between
					// passes.
					sleep(100);
				} catch (InterruptedException e) {
					System.out.println(TAG +": udp sender interrupted");
					break;
				} catch (Throwable e) {
					System.out.println(TAG +": send udp data err!");
				}
			}
			System.out.println(TAG +": udp sender exit");
		}

	}
	
	private class UdpReceiverThread extends Thread{

		@Override
		public void run() {
			// One buffer is reused for every receive. The copy made below gives each packet its
			// own array before the next receive overwrites the buffer.
			byte[] ipacket = new byte[PACKET_SIZE];
			DatagramPacket udpPacket = new DatagramPacket(ipacket, ipacket.length);
			System.out.println(TAG +": UDP reveiver start...");
			// Keeps the socket this thread started with, even after start() replaces udpSocket.
			final DatagramSocket socket = udpSocket;
			while(isRunningReceive && !socket.isClosed()){
				
				try {
					// 1.接收对方的数据包
					socket.receive(udpPacket);
					// 2.解析包的数据
					int dataLength = udpPacket.getLength();
					byte[] data = new byte[dataLength];
					System.arraycopy(ipacket, 0, data,0,dataLength);
					
					InetAddress addr = udpPacket.getAddress();
					int port = udpPacket.getPort();
					
					// Packets from an address that NetWorkUtil reports as local are dropped
					// without an acknowledgment.
					if (NetWorkUtil.isLocalAddress(addr)) {
						continue; 
					}
					int id = ByteConvert.getInt(data);
					// A 4-byte datagram is an acknowledgment carrying a packet ID. Every queued
					// item with that ID gets its callback and leaves the list.
					if (dataLength == 4) { //滚动包
						System.out.println(TAG +": << receive roll packet... id = " + id);
						synchronized (SEND_LOCK) {
							for (int i = 0; i < sendDataList.size(); i++) {
								UdpSendData udpSend = sendDataList.get(i);
								if (udpSend.getDataId() == id) {
									udpSend.call();
									sendDataList.remove(udpSend);
								}
							}
						}
						continue;
					}
					// Lengths from 5 to 12 are neither acknowledged nor dispatched.
					if (dataLength > 12) {
						//回复
						byte[] hReplay = new byte[4];
						System.arraycopy(data, 0, hReplay, 0, 4);
						DatagramPacket upack = new DatagramPacket(hReplay,hReplay.length,addr,port);
						udpSocket.send(upack);
						// 3.检查该包是否是一个重复的数据包
						boolean isRepeat = false;
						synchronized (SEND_LOCK) {
							if (!receiveDataList.isEmpty()) {
								for (int i = 0; i < receiveDataList.size(); i++) {
									ReceivePacket rp = receiveDataList.get(i);
									// An entry stays fresh for 3200 ms. One recorded at t=1000
									// matches until t=4200, and after that it is removed, with i--
									// so the next entry is not skipped.
									if (rp.sendTime + PACKET_REC_TIMEOUT > System.currentTimeMillis()) {
										// A repeat needs both the same ID and the same sender. The
										// same ID from another host counts as new.
										if (rp.id == id && addr.equals(rp.address)) {
											isRepeat = true;
											break;
										}
									} else {
										receiveDataList.remove(i);
										i--;
									}
								}
							}
						}
						// 4.处理数据
						if (!isRepeat) {
							String rcvHexStr = ByteUtil.getFormatHexStr(data);
							System.out.println(TAG +": << receive data,come from:" + addr + ":" + port + " length:" + dataLength);
							System.out.println(rcvHexStr);
							ReceivePacket rp = new ReceivePacket(addr, id);
							receiveDataList.add(rp);
							// udp处理包数据
							UdpReceiveData urData = new UdpReceiveData(addr, port, data);
							// The dispatcher runs on this receiver thread, so a slow handler
							// delays the next receive.
							mDispatch.disposeUdpData(urData);
							//接受包缓缓存在本地
							AreaCacheData.getInstance().cacheReceiveData(urData);
						}
					}
				}catch(Throwable e){
					System.out.println(TAG +": dispose udp data error...");
				}

			}//end while
			System.out.println(TAG +": udp receiver exit");
		}
		
	}
	
	private class ReceivePacket{
		
		public InetAddress address;
		
		public long sendTime;
		
		public int id;
		
		public ReceivePacket(InetAddress address,int id){
			this.address = address;
			this.id = id;
			this.sendTime = System.currentTimeMillis();
		}
		
	}
	
	/**
	 * The lists are created once and reused across start/stop cycles.
	 */
	public UDPQueue(Dispatcher mDispatch){
		this.mDispatch = mDispatch;
		sendDataList = new ArrayList<UdpSendData>();
		receiveDataList = new ArrayList<ReceivePacket>();
	}
	
	public void setPort(int port){
		this.mPort = port;
	}
	
	/**
	 * setPort must be called before this. Calling it again first tears down the running threads
	 * and socket. Binding throws SocketException if the port is taken.
	 */
	public synchronized void start() throws SocketException{
		if(udpSender != null || udpReceiver != null || udpSocket != null){
			stop();
		}
		
		udpSocket = new DatagramSocket(mPort);

		// Each flag is set before its thread starts, so the loop sees it true on its first check.
		isRunningSend = true;
		//启动发送
		udpSender = new UdpSender();
		udpSender.start();
		isRunningReceive = true;
		// 启动接收
		udpReceiver = new UdpReceiverThread();
		udpReceiver.start();
	}
	
	public synchronized void stop(){
		// The flags are cleared before the socket is closed. Closing makes a blocked receive
		// throw, and the loop then sees the cleared flag or its own closed socket and exits.
		isRunningSend = false;
		isRunningReceive =false;
		if(udpSender != null){
			udpSender.interrupt();
			udpSender = null;
		}
		if(udpReceiver != null){
			udpReceiver.interrupt();
			udpReceiver = null;
		}
		if(udpSocket != null && !udpSocket.isClosed()){
			udpSocket.close();
		}
		// Queued items are discarded, and their callbacks never run.
		sendDataList.clear();
		receiveDataList.clear();
	}
	
	/**
	 * notify is sent only while the sender is in WAITING. A sender that is sleeping between passes
	 * picks the item up on its next pass.
	 */
	public void addTask(UdpSendData ucData){	
			synchronized (SEND_LOCK) {
				sendDataList.add(ucData);
				if(udpSender != null && udpSender.getState() == Thread.State.WAITING){
					SEND_LOCK.notify();
				}
			}
	}
	
	/**
	 * 数据接收后的事件派发结口
	 *
	 */
	public interface Dispatcher {
		/**
		 * 将数据派发出去
		 * @param data
		 */
		public void disposeUdpData(UdpReceiveData data);
	}
}
