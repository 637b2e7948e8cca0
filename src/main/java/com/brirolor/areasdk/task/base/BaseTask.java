/*
 * Runs one request/response exchange with a machine over UDP and reports the outcome to a
 * callback. execute validates through checkToExecute and registers with the EventBus. On a new
 * thread it then queues either the packets from sendMultiUdpData or the single one from
 * sendUdpData, and arms a timeout Timer. Subclasses receive replies in onEvent and call
 * requestFinish, which unregisters, cancels the timer, marks the task finished and posts the
 * callback to AreaService's handler. mFinished and mTimer are touched by the sending, timer and
 * event threads, so they are accessed under the task's monitor.
 */
package com.brirolor.areasdk.task.base;

import android.util.Log;

import com.brirolor.areasdk.event.EventBus;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.lifecycle.ContextHolder;
import com.brirolor.areasdk.lifecycle.LifeCycle;
import com.brirolor.areasdk.sdk.callback.BaseCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.udp.UDPProtocol;
import com.brirolor.areasdk.udp.UdpSendData;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有任务的基类
 */
public abstract class BaseTask implements EventCallBack {
    /**
     * Taken from the runtime class, so logs show the concrete task's name.
     */
    protected final String TAG = getClass().getSimpleName();
    
    /**
     * 机器的IP地址
     */
    protected String mMachineIP;
    /**
     * 机器的端口号
     */
    protected int mMachinePort;
    /**
     * 超时时间
     */
    protected long mTimeOut;
    /**
     * 定时器
     */
    private Timer mTimer;
    /**
     * 任务是否已结束，结束后不再启动定时器
     */
    private boolean mFinished;
    protected AreaService mAreaService;
    
    /**
     * udp协议
     */
    protected UDPProtocol mUDPProtocol;
    
    protected BaseCallBack mBaseCallBack;
    
    /**
     * 重发UDP包个数
     */
    private final int resendCount = 1;// 重发包数
    
    private ContextHolder<LifeCycle> mLifecycleWeak;
    
    protected BaseTask(AreaService areaService, String machineIP, int machinePort,
                       long timeout, BaseCallBack baseCallBack) {
        this.mMachineIP = machineIP;
        this.mMachinePort = machinePort;
        this.mTimeOut = timeout;
        this.mAreaService = areaService;
        // mAreaService must be non-null. The protocol is fetched once here so subclasses can build
        // packets from it in sendUdpData.
        mUDPProtocol = mAreaService.getUDPProtocol();
        mBaseCallBack = baseCallBack;
    }
    
    /**
     * 执行
     */
    public void execute() {
        
        // When the check fails, nothing is registered or sent; subclasses report the reason
        // through their own callback.
        if (checkToExecute()) {
            synchronized (this) {
                // Reset so that an instance executed again after finishing can arm a new timer.
                mFinished = false;
            }
            // Registration comes before sending so that a fast reply still reaches onEvent.
            EventBus.register(this);
            
            
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<byte[]> dataList = null;
                    try {
                        dataList = sendMultiUdpData();
                        
                        // A non-empty list takes priority. Otherwise a single packet is used, and
                        // a null one sends nothing while still arming the timer.
                        if (dataList != null && dataList.size() > 0) {
                            for (byte[] data : dataList) {
                                sendUDPData(InetAddress.getByName(mMachineIP), mMachinePort, data);
                            }
                        } else {
                            byte[] data = BaseTask.this.sendUdpData();
                            if (data != null) {
                                sendUDPData(InetAddress.getByName(mMachineIP), mMachinePort, data);
                            }
                        }
                    } catch (UnknownHostException e) {
                        // After a failed address lookup, the timer is still armed below, so the
                        // callback later sees CODE_TIME_OUT.
                        e.printStackTrace();
                    }
                    /*
                     * 超时处理
                     */
                    synchronized (BaseTask.this) {
                        // No timer is armed if a reply already finished the task while packets
                        // were being queued, or if a timer already exists.
                        if (mTimer == null && !mFinished) {
                            mTimer = new Timer();
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Fires once, mTimeOut milliseconds after arming, unless
                                    // requestFinish cancels it first.
                                    requestFinish(ResultCode.CODE_TIME_OUT);
                                }
                            }, mTimeOut);
                        }
                    }
                }
            }).start();
        }
    }
    
    protected boolean checkToExecute() {
        return true;
    }
    
    /**
     * 发送UDP包
     *
     * @param serverAddress 目标ip
     * @param serverPort    目标端口号
     * @param bytes         byte数组包体
     */
    protected void sendUDPData(InetAddress serverAddress, int serverPort,
                               byte[] bytes) {
        // With resendCount at 1, each packet is queued once. The send itself happens in
        // AreaService's UDP queue, not on this thread.
        for (int i = 0; i < resendCount; i++) {
            Log.d(TAG, "sendUDPData ");
            UdpSendData udpSendData = new UdpSendData(serverAddress, serverPort, bytes);
            mAreaService.getUDPQueue().addTask(udpSendData);
        }
    }
    
    /**
     * 停止接收事件，取消定时器，回调
     *
     * @param resultCode 返回码
     */
    protected void requestFinish(int resultCode) {
        requestFinish(resultCode, true);
    }
    
    /**
     * 停止接收事件，取消定时器，回调
     *
     * @param resultCode 返回码
     */
    protected void requestFinish(int resultCode, boolean removeFromTaskCenter) {
        if (removeFromTaskCenter) {
            // Passing false keeps the EventBus registration while still stopping the timer and
            // reporting.
            EventBus.unRegister(this);
        }
        synchronized (this) {
            // Set under the monitor so the send thread's check before arming sees it and skips
            // creating a timer.
            mFinished = true;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        if (mBaseCallBack != null && !isAutoCancelCallBack()) {
            // The callback is posted to AreaService's handler, so it runs on that handler's thread
            // rather than on the receive or timer thread.
            mAreaService.handler.post(new Runnable() {
                @Override
                public void run() {
                    callbackOnMainUI(resultCode);
                }
            });
        }
    }
    
    /**
     * 回调
     *
     * @param resultCode 返回码
     */
    protected void callbackOnMainUI(int resultCode) {
        if (resultCode == ResultCode.CODE_SUCCESS)
            successCallBack();
        else {
            failCallBack(resultCode);
        }
    }
    
    /**
     * 失败回调
     *
     * @param resultCode 返回码
     */
    private void failCallBack(int resultCode) {
        // Codes not listed here, such as -11 from TimedTaskSearchTask, are reported with an empty
        // message.
        String msg = resultCode == ResultCode.CODE_PASSWORD_ERR ? "password err"
                : resultCode == ResultCode.CODE_TIME_OUT ? "TimeOut"
                : resultCode == ResultCode.CODE_FAIL_OTHER ? "other err"
                : resultCode == ResultCode.CODE_FAIL_EXIST ? "Is Exist"
                : resultCode == ResultCode.CODE_FAIL_NO_DEVICE ? "No Device"
                : resultCode == ResultCode.CODE_FAIL_DEVICE_OFFLINE ? "Device Offline"
                : resultCode == ResultCode.CODE_FAIL_LOST ? "Package Lost"
                : resultCode == ResultCode.CODE_FAIL_NO_SCENE ? "No This Scene"
                : resultCode == ResultCode.CODE_NUM_ERR ? "DeviceNum Err"
                : resultCode == ResultCode.CODE_RECEIVER_LENGTH_ERR ? "Receiver Data Length Err"
                : resultCode == ResultCode.CODE_FAIL_MAIN_DEVICE_IS_FROM_DEVICE ? "主设备已被其他设备关联成从设备"
                : resultCode == ResultCode.CODE_FAIL_FROM_DEVICE_IS_ALREADY_FROM ? "从设备已被其他设备关联"
                : resultCode == ResultCode.CODE_FAIL_PASSWORD_COUNT_LIMIT ? "临时密码数量达到上限"
                : "";
        mBaseCallBack.onFail(resultCode, msg);
    }
    
    private boolean isAutoCancelCallBack() {
        
        // With no lifecycle holder, callbacks always go out; otherwise they are dropped once the
        // holder reports it is not alive.
        if (mLifecycleWeak == null) {
            return false;
        } else {
            return !mLifecycleWeak.isAlive();
        }
    }
    
    /**
     * 成功回调
     */
    public abstract void successCallBack();
    
    /**
     * 具体的发包行为，由具体任务实现
     *
     * @return byte[]
     */
    protected abstract byte[] sendUdpData();
    
    /**
     * 是否有返回包检查
     *
     * @return 默认 false
     */
    protected boolean isCheckPacket() {
        return false;
    }
    
    protected List<byte[]> sendMultiUdpData() {
        // Returning null makes execute fall back to the single packet from sendUdpData.
        return null;
    }
}
