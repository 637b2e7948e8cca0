/*
 * Sends one UDP request that writes a timed task to a machine and turns the machine's reply into a
 * result code. checkToExecute validates the task before BaseTask.execute registers for events and
 * sends. sendUdpData builds the packet from the task's fields. onEvent routes TIMED_TASK_SETTING
 * replies to dealTimedTaskSettingData, whose requestFinish call ends the task and, on success,
 * leads to successCallBack. The name limit is fixed at 36 bytes through setNameMaxByteLength.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.TimedTask;
import com.brirolor.areasdk.sdk.callback.EditTimedTaskCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 编辑定时任务
 *
 */
public class TimedTaskEditTask extends NameBaseTask implements EventCallBack {
    
    private final String NUM;
    private final String PASSWORD;
    private final TimedTask TIMED_TASK;
    /**
     * The same object is handed to BaseTask as its generic callback; it is kept here with its own
     * type for onSuccess and for the validation failures reported below.
     */
    private EditTimedTaskCallBack mEditTimedTaskCallBack;
    
    public TimedTaskEditTask(AreaService areaService, String machineIP, int machinePort,
            String num, String password, TimedTask timedTask, long timeout, EditTimedTaskCallBack callBack) {
        super(areaService, machineIP, machinePort, timeout, callBack);
        this.NUM = num;
        this.PASSWORD = password;
        this.TIMED_TASK = timedTask;
        this.mEditTimedTaskCallBack = callBack;
    }
    
    @Override
    public byte[] sendUdpData() {
        // Only the first of the four week bytes is filled and the other three stay zero. The
        // seven-character cyclic string gets a trailing "0" so eight bits are converted, e.g.
        // "1010101" becomes "10101010" before it becomes one byte.
        byte[] week = new byte[4];
        week[0] = ByteConvert.bitStringToByte(TIMED_TASK.getCyclic() + "0");
        // Password, task id, name, the H, M and S values, the week bytes and the scene id go into
        // the packet in this order, with NUM passed last.
        return mUDPProtocol.timeTaskSetting(PASSWORD, TIMED_TASK.getTaskId(), TIMED_TASK.getTaskName(),
                1, TIMED_TASK.getStatus(), TIMED_TASK.getH(), TIMED_TASK.getM(), TIMED_TASK.getS(), week,
                TIMED_TASK.getSceneID(), NUM);
    }
    
    @Override
    public void successCallBack() {
        // Reached only through BaseTask.callbackOnMainUI when the result code is CODE_SUCCESS, on
        // the handler that requestFinish posts to.
        mEditTimedTaskCallBack.onSuccess();
    }
    
    @Override
    protected boolean checkToExecute() {
        // With no callback supplied, none of the checks run and the method returns true, so the
        // task executes unchecked.
        if (mEditTimedTaskCallBack != null) {
            if (TIMED_TASK == null) {
                mEditTimedTaskCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "timedTask cannot be null");
                return false;
            }
            // Read only after the null check above, so TIMED_TASK is non-null here.
            String cyclic = TIMED_TASK.getCyclic();
            int sceneID = TIMED_TASK.getSceneID();
            
            String taskName = TIMED_TASK.getTaskName();
            // NUM selects the charset for the byte count, and the override below makes the limit
            // 36. checkNameLength stores that limit in NAME_MAX_BYTES_LENGTH before the message is
            // built, so the message reports 36, not 16.
            if (!checkNameLength(NUM, taskName)) {
                mEditTimedTaskCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR, "taskName's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
            // Exactly seven characters are required, because sendUdpData appends an eighth bit to
            // make a full byte.
            if (cyclic == null || cyclic.length() != 7) {
                mEditTimedTaskCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "cyclic.length must be 7");
                return false;
            }
            // Only positive scene ids are accepted.
            if (sceneID <= 0) {
                mEditTimedTaskCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "sceneID cannot <= 0");
                return false;
            }
        }
        return true;
    }
    
    /**
     * 处理定时任务设置结果
     * @param datas
     */
    private synchronized void dealTimedTaskSettingData(byte[] datas) {
        //处理数据
        int resultCode = ByteConvert.getInt(datas, 16);
        // The int read at offset 16 of the reply decides the outcome: -1 gives a password error, 0
        // and 2 give success, and 1 and 3 give other failure. Any other value finishes nothing, so
        // the pending timer later ends the task with CODE_TIME_OUT.
        switch (resultCode) {
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case 1:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
            case 2:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case 3:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }
    
    @Override
    public void onEvent(EventData data) {
        // Other actions delivered through the EventBus registration are ignored. The cast assumes
        // the payload of this action is UdpReceiveData.
        switch (data.action) {
            case EventAction.TIMED_TASK_SETTING:
                //收到定时任务回复
                dealTimedTaskSettingData(((UdpReceiveData)data.getData()).getData());
                break;
        }
    }

    @Override
    protected int setNameMaxByteLength() {
        // A nonzero value here replaces NameBaseTask's default 16-byte limit. 36 is also the width
        // that TimedTaskSearchTask reads task names from.
        return 36;
    }
}
