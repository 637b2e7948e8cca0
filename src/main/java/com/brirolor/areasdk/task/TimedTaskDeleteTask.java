/*
 * Deletes a timed task by its ID through the same timeTaskSetting command used for adding, with
 * fixed values for the name, time, cycle and scene fields. The TIMED_TASK_SETTING reply code at
 * offset 16 is read, where 4 means deleted, 5 a failure and -1 a password error.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.DeleteTimedTaskCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 
 * @describe 删除定时任务
 */
public class TimedTaskDeleteTask extends BaseTask implements EventCallBack{
	
	private final String NUM;
	private final String PASSWORD;
	private final int TIMED_TASK_ID;
	private DeleteTimedTaskCallBack mDeleteTimedTaskCallBack;

	public TimedTaskDeleteTask(AreaService mAreaService, String REMOTE_ADDRESS, int REMOTE_PORT,String NUM,String PASSWORD,
			int timedTaskId, long TIME_OUT_MILLIS, DeleteTimedTaskCallBack mDeleteTimedTaskCallBack) {
		super(mAreaService, REMOTE_ADDRESS, REMOTE_PORT, TIME_OUT_MILLIS, mDeleteTimedTaskCallBack);
		this.NUM = NUM;
		this.PASSWORD = PASSWORD;
		this.TIMED_TASK_ID = timedTaskId;
		this.mDeleteTimedTaskCallBack = mDeleteTimedTaskCallBack;
	}

	@Override
	public byte[] sendUdpData() {
		// Passes 2 in the fourth argument, where the add task passes 0, together with the name
		// "1", a zero time and four zero cycle bytes.
		return mUDPProtocol.timeTaskSetting(PASSWORD, TIMED_TASK_ID, "1", 2, 0,0,0,0, new byte[4],0, NUM);
	}
	
	@Override
	public void successCallBack() {
		mDeleteTimedTaskCallBack.onSuccess();
	}
	
	@Override
	protected boolean checkToExecute() {

		// The ID is only checked when a callback is present; with a null callback an ID of 0 or
		// less is sent.
		if (mDeleteTimedTaskCallBack != null &&  TIMED_TASK_ID <= 0) {
			mDeleteTimedTaskCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"timedTaskID  cannot <= 0");
			return false;
		}
		return true;
	}

	/*
	 * 收到回调数据	
	 * @回调指令： TimeTaskSetting(12)
	 */
	private synchronized void dealTimedTaskSettingData(byte[] data) {
		//定时任务错误码
		int re = ByteConvert.getInt(data, 16);

		// Delete replies use 4 and 5, not the 0 and 1 of add, on the same event; for any other
		// code no finish is requested here.
		switch (re) {
			case 4:
				//删除成功
				requestFinish(ResultCode.CODE_SUCCESS);
				break;
			case 5 :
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
}
