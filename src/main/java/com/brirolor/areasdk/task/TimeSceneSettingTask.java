/*
 * Writes the device linkage list of a time scene to a LAN controller. sendUdpData returns null and
 * the packets come from sendMultiUdpData. That method splits the list into packets of at most ten
 * entries, each carrying the total count and its 1-based index. A null or empty list sends one
 * clearing packet instead. The TIME_SCENE_SETTING reply code at offset 16 decides the result.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import com.brirolor.areasdk.sdk.callback.SetSceneLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe 时间情景添加List为NULL就代表清空
 * 
 */
public class TimeSceneSettingTask extends BaseTask implements EventCallBack{

	private final String PASSWORD;
	private final int SCENE_ID;
	private final List<SceneLinkage> SCENE_LINKAGE_LIST;
	/**
	 * Maximum number of linkage entries put into one packet.
	 */
	private final int PACKAGE_DEVICE_COUNT = 10;
	private SetSceneLinkageCallBack mAddSceneLinkageCallBack;
	private int[] lost;

	/**
	 * @param REMOTE_ADDRESS ip
	 * @param REMOTE_PORT 端口
	 * @param PASSWORD 密码
	 * @param SCENE_ID 情景id
	 * @param sceneLinkageList 添加到情景中的设备列表
	 * @param TIME_OUT_MILLIS 超时时间
	 * @param mAddSceneLinkageCallBack 回调
	 */
	public TimeSceneSettingTask(AreaService mAreaService,
			String REMOTE_ADDRESS, int REMOTE_PORT, String PASSWORD, int SCENE_ID,
			List<SceneLinkage> sceneLinkageList, long TIME_OUT_MILLIS,
			SetSceneLinkageCallBack mAddSceneLinkageCallBack) {
		super(mAreaService, REMOTE_ADDRESS, REMOTE_PORT, TIME_OUT_MILLIS, mAddSceneLinkageCallBack);
		
		this.SCENE_ID = SCENE_ID;
		this.PASSWORD = PASSWORD;
		this.SCENE_LINKAGE_LIST = sceneLinkageList;
		this.mAddSceneLinkageCallBack = mAddSceneLinkageCallBack;
	}

	@Override
	protected byte[] sendUdpData() {
		return null;
	}

	@Override
	protected List<byte[]> sendMultiUdpData() {
		
		List<byte[]> udpDatas = new ArrayList<byte[]>();
		
		/**
		 * 如果是值为null,就代表将情景联动列表清除
		 */
		if (SCENE_LINKAGE_LIST != null && SCENE_LINKAGE_LIST.size() != 0) {
			
			// 总包数
			int packetCnt = SCENE_LINKAGE_LIST.size()/
					PACKAGE_DEVICE_COUNT;
			if(SCENE_LINKAGE_LIST.size() % PACKAGE_DEVICE_COUNT != 0){
				packetCnt += 1;
			}
			
			// 把设备列表拆分成相应的包进行发送
			for (int packageIndex = 1; packageIndex < packetCnt + 1; packageIndex ++){
				
				List<SceneLinkage> subDeviceList = new ArrayList<SceneLinkage>();
				// Packet k covers entries (k-1)*10 to k*10-1, and the bound check trims the last
				// packet; e.g. 23 entries give packet 3 the entries 20, 21 and 22, so its count is
				// 3.
				for (int i = (packageIndex - 1) * PACKAGE_DEVICE_COUNT; i < packageIndex * PACKAGE_DEVICE_COUNT; i ++) {
					if (i < SCENE_LINKAGE_LIST.size()) {
						subDeviceList.add(SCENE_LINKAGE_LIST.get(i));
					}
				}
				udpDatas.add(getUdpData(packetCnt, packageIndex,
						subDeviceList.size(), subDeviceList));
			}
		}else {
			// A null list and an empty list both send a single clearing packet instead.
			udpDatas.add(mUDPProtocol.setEmptyTimeScene(PASSWORD,SCENE_ID));
		}
		

		return udpDatas;
	}

	@Override
	public void successCallBack() {
		mAddSceneLinkageCallBack.onSuccess();
	}
	/**
	 * 获取发送信息
	 * @param packetCnt 包总数
	 * @param packetIndex 包序列
	 * @param deviceCount 总数
	 * @param subDeviceList 设备列表
	 * @return
	 */
	private byte[] getUdpData(int packetCnt, int packetIndex,
			int deviceCount, List<SceneLinkage> subDeviceList) {
	
		return mUDPProtocol.setTimeScene(PASSWORD,
				packetCnt, packetIndex,deviceCount, SCENE_ID, subDeviceList);
	}

	@Override
	protected boolean checkToExecute() {

		// The scene ID is only checked when a callback is present; with a null callback an ID of 0
		// or less passes.
		if (mAddSceneLinkageCallBack != null && SCENE_ID <= 0) {
			mAddSceneLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"sceneID cannot <= 0");
			return false;
		}
		return true;
	}

	/*
	 * 	收到回调数据	
	*/
	private synchronized void dealData(byte[] data) {
		//错误码
		int re = ByteConvert.getInt(data, 16);

		// 0 gives success, 1 finishes with -9 and -1 gives a password error; for any other code no
		// finish is requested here.
		switch (re) {
			case 0:
				requestFinish(ResultCode.CODE_SUCCESS);
				break;
			case 1 :
				requestFinish(-9);
				break;
			case -1 :
				requestFinish(ResultCode.CODE_PASSWORD_ERR);
				break;
		}
	}

	@Override
	public void onEvent(EventData data) {
		
		if (data
				.action == EventAction.TIME_SCENE_SETTING) {
			dealData(((UdpReceiveData) data.getData()).getData());

		}
	}

}
