package com.brirolor.areasdk.udp;

import com.brirolor.areasdk.util.ArrayToClass;
import com.brirolor.areasdk.util.ClassToArray;

import java.io.Serializable;

public abstract class CommunicationProtocol implements Serializable {
	
	private static final long serialVersionUID = -5103758484667391142L;
	
	protected final int DEFAULT_TIME = 3;//发送尝试次数
	
	protected final int DEFAULT_TIMEOUT = 500;//发送间隔毫秒
	
	private static int packetID = 1;

	private int mTimes = DEFAULT_TIME;

	private int mTimeout = DEFAULT_TIMEOUT;

	protected ArrayToClass atoc;
	
	protected ClassToArray ctoa;
	
	protected CommunicationProtocol() {
		
	}
	
	protected CommunicationProtocol(int times,int timeout) {
		this.mTimes = times;
		this.mTimeout = timeout;
	}

	protected CommunicationProtocol(byte[] array) {
		if (array == null || array.length < 0) {
			throw new RuntimeException("array is empty!");
		}
		atoc = new ArrayToClass(array);
	}
	
	public byte[] getArray() {
		// A new encoder on each call, so that a resend or a hex dump does not append the fields
		// again. Subclasses append their fields to it and return its buffer.
		ctoa = new ClassToArray();
		return null;
	}
	
	/**
	 * IDs are shared by all instances and count up from 1. On reaching Integer.MAX_VALUE the
	 * counter restarts at 0, so MAX_VALUE itself is never returned.
	 */
	protected static int generateID(){
		if (packetID == Integer.MAX_VALUE) {
			packetID = 0;
		}
		return packetID++;
	}
	
	public int getTimes() {
		return mTimes;
	}
	
	public int getTimeout() {
		return mTimeout;
	}

	
}
