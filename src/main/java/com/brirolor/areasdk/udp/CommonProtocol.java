/*
 * Sends caller-supplied bytes unchanged as a NetProtocol: getArray returns them as they are, and
 * getID reads the ID from them with ByteConvert.getInt.
 */
package com.brirolor.areasdk.udp;

import com.brirolor.areasdk.util.ByteConvert;

public class CommonProtocol extends NetProtocol {
	
	private static final long serialVersionUID = 7646852777239650442L;
	
	private byte[] data;

	public CommonProtocol(byte[] data) {
		super(new byte[13]);
		this.data = data;
	}

	@Override
	public byte[] getArray() {
		return  data;
			
	}

	@Override
	public int getID() {
		return ByteConvert.getInt(data);
	}

}
