/*
 * Adds a timed task that triggers a scene on a LAN controller. checkToExecute validates the task
 * before anything is sent: the name's byte length for NUM, a seven-character cyclic string and a
 * positive scene ID. sendUdpData then packs the task into one timeTaskSetting packet. The
 * TIMED_TASK_SETTING reply code at offset 16 maps to the result.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.TimedTask;
import com.brirolor.areasdk.sdk.callback.AddTimedTaskCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 
 * @describe 添加一个定时任务，及设置定时任务
 * 
 */
public class TimedTaskAddTask extends NameBaseTask implements EventCallBack{
	
	private final String NUM;
	private final String PASSWORD;
	private final TimedTask TIMED_TASK;
	private AddTimedTaskCallBack mAddTimedTaskCallBack;

	public TimedTaskAddTask(AreaService mAreaService, String REMOTE_ADDRESS, int REMOTE_PORT,String NUM,String PASSWORD,
			TimedTask timedTask, long TIME_OUT_MILLIS, AddTimedTaskCallBack mAddTimedTaskCallBack) {
		super(mAreaService, REMOTE_ADDRESS, REMOTE_PORT, TIME_OUT_MILLIS, mAddTimedTaskCallBack);
		this.NUM = NUM;
		this.PASSWORD = PASSWORD;
		this.TIMED_TASK = timedTask;
		this.mAddTimedTaskCallBack = mAddTimedTaskCallBack;
	}

	@Override
	public byte[] sendUdpData() {
		//设置周期
		byte[] bytes = new byte[4];
		// The seven-character cyclic string plus a trailing "0" gives an eight-character bit
		// string converted into the first byte; e.g. "1111100" becomes "11111000". The other three
		// bytes stay 0.
		bytes[0] = ByteConvert.bitStringToByte(TIMED_TASK.getCyclic() +"0");
		return mUDPProtocol.timeTaskSetting(PASSWORD, 0, TIMED_TASK.getTaskName(), 0,TIMED_TASK.getStatus(), TIMED_TASK.getH(), TIMED_TASK.getM(), TIMED_TASK.getS(), bytes, TIMED_TASK.getSceneID(), NUM);
	}
	
	@Override
	public void successCallBack() {
		mAddTimedTaskCallBack.onSuccess();
	}
	
	@Override
	protected boolean checkToExecute() {

		// All validation is skipped when the callback is null, including the null check on the
		// task.
		if (mAddTimedTaskCallBack != null) {
			if (TIMED_TASK == null) {
				mAddTimedTaskCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"timedTask cannot be null");
				return false;
			}
			String taskName = TIMED_TASK.getTaskName();
			String cyclic = TIMED_TASK.getCyclic();
			int sceneID = TIMED_TASK.getSceneID();
			// The name length is measured in bytes for the charset tied to NUM, not in characters.
			if (!checkNameLength(NUM, taskName)) {
				mAddTimedTaskCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR,
						"taskName's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
				return false;
			}
			// Exactly seven characters are required because one more bit is appended in
			// sendUdpData to fill a byte.
			if (cyclic == null || cyclic.length() != 7) {
				mAddTimedTaskCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"cyclic.length must be 7");
				return false;
			}
			if (sceneID <= 0) {
				mAddTimedTaskCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"sceneID cannot <= 0");
				return false;
			}
		}
		return true;
	}

	/*
	 * 收到回调数据	
	 * 回调指令： TimeTaskSetting(12)
	 */
	private synchronized void dealTimedTaskSettingData(byte[] data) {
		//定时任务错误码
		int re = ByteConvert.getInt(data, 16);

		// 0 gives success, 1 a general failure and -1 a password error; for any other code no
		// finish is requested here.
		switch (re) {
			case 0:
				//设置成功
				requestFinish(ResultCode.CODE_SUCCESS);
				break;
			case 1 :
				requestFinish(ResultCode.CODE_FAIL_OTHER);
				break;
			case -1 :
				requestFinish(ResultCode.CODE_PASSWORD_ERR);
				break;
		}
	}

	@Override
	public void onEvent(EventData data) {
		
		if (data.action == EventAction.TIMED_TASK_SETTING) {
			dealTimedTaskSettingData(((UdpReceiveData) data.getData()).getData());

		}
	}

	/**
	 * Name byte limit for this task's name check.
	 */
	@Override
	protected int setNameMaxByteLength() {
		return 36;
	}

}
