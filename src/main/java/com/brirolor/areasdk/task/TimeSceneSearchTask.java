/*
 * Reads the device linkage entries of one time scene from a LAN controller. One request is sent,
 * and each TIME_SCENE_SEARCH reply is parsed and appended to a shared result list. A boolean array
 * with one slot per packet records which packet indices have arrived, so resent packets are not
 * appended twice. Success is requested once every slot is set.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import com.brirolor.areasdk.sdk.callback.SearchSceneLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 
 * @describe 查找情景联动列表对象
 *
 */
public class TimeSceneSearchTask extends BaseTask{

	private static final String TAG = "TimeSceneSearchTask";
	private final String NUM ;
	private final String PASSWORD ;
	private final int SCENE_ID ;
	/**
	 * Entries from every accepted packet are added here in arrival order; the list is never
	 * cleared.
	 */
	private List<SceneLinkage> timeSceneDevices = new ArrayList<SceneLinkage>();
	private SearchSceneLinkageCallBack mSearchSceneLinkageCallBack;
	private boolean[] receiveTimeScenePacket;
	private boolean finishRecInfrared;
	private Timer timeSceneTimer = null;

	public TimeSceneSearchTask(AreaService mAreaService, String REMOTE_ADDRESS,
			int REMOTE_PORT, String NUM, String PASSWORD, int SCENEID, long TIME_OUT_MILLIS, SearchSceneLinkageCallBack mSearchSceneLinkageCallBack) {
		super(mAreaService, REMOTE_ADDRESS, REMOTE_PORT, TIME_OUT_MILLIS, mSearchSceneLinkageCallBack);
		this.NUM = NUM;
		this.PASSWORD = PASSWORD;
		this.SCENE_ID = SCENEID;
		this.mSearchSceneLinkageCallBack = mSearchSceneLinkageCallBack;
	}

	@Override
	public byte[] sendUdpData() {
		return mUDPProtocol.getTimeScene(NUM, PASSWORD, 0, SCENE_ID);
	}


	@Override
	public void successCallBack() {
		mSearchSceneLinkageCallBack.onSuccess(timeSceneDevices);
	}
	
	/**
	 * Validates only the scene ID and does not call the base check.
	 */
	@Override
	protected boolean checkToExecute() {

		if ( SCENE_ID <= 0) {
			if (mSearchSceneLinkageCallBack != null) {
				mSearchSceneLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"SceneID cannot <= 0");
			}
			return false;
		}
		return true;
	}

	/*
	 * 回调方法
	 */
	private synchronized void dealData(byte[] data) {

		// This reply keeps its packet count and index in bytes 16-19, while the record count is
		// still at offset 24.
		short PACKET_CNT = ByteConvert.getShort(data[16],data[17]);
		short PACKET_IDX = ByteConvert.getShort(data[18],data[19]);
		Log.d(TAG, "packetCnt " + PACKET_CNT + " packetIdx " + PACKET_IDX);

		int INT = 1;
		int COUNT = ByteConvert.getInt(data, 24);
		// The count is checked before the packet fields: -1 means a password error and any other
		// negative value is a general failure.
		if (COUNT == -INT ) {
			requestFinish(ResultCode.CODE_PASSWORD_ERR);
			return;
		}

		// 错误返回码
		if (COUNT < 0) {
			requestFinish(ResultCode.CODE_FAIL_OTHER);
			return;
		}
		if (PACKET_CNT >= PACKET_IDX && PACKET_IDX >= 0) 
		{
			// Sized from the total in the first reply that passes the index check; later packets
			// never resize it.
			if (receiveTimeScenePacket== null) {
				receiveTimeScenePacket= new boolean[PACKET_CNT];
			}
			// An index beyond the array is ignored, so it cannot write outside it.
			if (PACKET_IDX > receiveTimeScenePacket.length) {
				return;
			}
			// 记录已收到的包，重复的包不再解析
			if (PACKET_IDX >= INT) {
				if (receiveTimeScenePacket[PACKET_IDX - INT]) {
					return;
				}
				receiveTimeScenePacket[PACKET_IDX - INT] = true;
			}
			
			
			SceneLinkage sceneLinkage;
			int length = 20;
			// Each record is 20 bytes from 28 + 20*i with four ints: device ID, remote ID, status
			// and time; e.g. i = 1 reads the device ID at 48 and the time at 60.
			for (int i = 0; i < COUNT; i++) {
				try {
					sceneLinkage = new SceneLinkage();
					sceneLinkage.setSceneID(SCENE_ID);
					sceneLinkage.setDeviceID(ByteConvert.getInt(data, 28 + length* i));
					sceneLinkage.setRemoteID(ByteConvert.getInt(data, 32 + length* i));
					sceneLinkage.setStatus(ByteConvert.getInt(data, 36 + length* i));
					sceneLinkage.setTime(ByteConvert.getInt(data, 40 + length* i));
					timeSceneDevices.add(sceneLinkage);
					Log.d(TAG, sceneLinkage.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (allPacketsReceived()) 
			{
				requestFinish(ResultCode.CODE_SUCCESS);
			}
		}
	}

	/**
	 * True only when every slot is set; an array of length 0 (total 0) returns true at once.
	 */
	private boolean allPacketsReceived() {
		for (boolean received : receiveTimeScenePacket) {
			if (!received) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onEvent(EventData data) {

		if (data.action == EventAction.TIME_SCENE_SEARCH) {
			// 获取到时间情景列表
			dealData(((UdpReceiveData) data.getData()).getData());

		}

	}

}
