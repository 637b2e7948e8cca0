/*
 * Gives each packet a header of three ints: ID, size and type. Built for sending, it takes a new
 * ID from the shared counter. Built from received bytes, it reads the three ints in that order.
 * getArray writes them back out in the same order.
 */
package com.brirolor.areasdk.udp;

public abstract  class NetProtocol extends CommunicationProtocol {
	
	private static final long serialVersionUID = -7416522436189891785L;
	
	private int mID;
	
	protected int mSize;
	
	private int mType;
	
	public NetProtocol(int type){
		mID = generateID();
		this.mType = type;
	}
	
	public NetProtocol(int type,int times,int timeout){
		super(times, timeout);
		mID = generateID();
		this.mType = type;
	}
	
	public NetProtocol(byte[] array){
		super(array);
		if (array.length < 12) {
			throw new RuntimeException("array length < 12!");
		}
		mID = atoc.getInt();
		mSize = atoc.getInt();
		mType = atoc.getInt();
	}

	@Override
	public byte[] getArray() {
		super.getArray();
		ctoa.appendInt(mID);
		ctoa.appendInt(mSize);
		ctoa.appendInt(mType);
		return ctoa.getBuffer();
	}
	
	public int getLength(){
		return mSize;
	}
	
	public String getHexString(){
		// getArray refills ctoa with the header, and the hex dump reads ctoa.
		getArray();
		return ctoa.getHexDump();
	}
	
	public int getID(){
		return mID;
	}

	public int getSize() {
		return mSize;
	}

	public int getType() {
		return mType;
	}
	
}
