/*
 * Sends a firmware file to a machine over UDP in 1024-byte packets, one at a time, and waits for
 * the machine to acknowledge each packet before sending the next. execute validates the file,
 * registers on EventBus and starts MyAsyncTask. Its doInBackground reads the whole file, wraps
 * each slice with setFWUpdate and queues it through sendUDPData. Replies arrive through onEvent
 * and dealData, which set packedSended, and may move currentPackageIndex, for the waiting loop to
 * see. A timed-out packet ends the run with a retry code, and onPostExecute then starts a new
 * MyAsyncTask that resumes at lostPackageIndex; three timeouts with no accepted reply between them
 * end the update.
 */
package com.brirolor.areasdk.task;

import android.os.AsyncTask;
import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventBus;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.UpdateVersionCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.udp.UDPProtocol;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.udp.UdpSendData;
import com.brirolor.areasdk.util.ByteConvert;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;

public class MachineUpdateVersionTask implements EventCallBack {

    private static final String TAG = "MachineUpdateTask";

    private final File FILE;

    private final String MACHINE_IP;

    private final int MACHINE_PORT;

    private UDPProtocol mUDPProtocol;

    private AreaService mAreaService;

    private UpdateVersionCallBack mUpdateVersionCallBack;

    /**
     * Static, so every instance of this class shares one value. It holds the zero-based index of
     * the packet in flight and is reset to 0 when a run succeeds or fails.
     */
    private static int currentPackageIndex;

    private static final int PACK_SIZE = 1024;

    /**
     * Zero-based packet index that a retried run starts from. It is set on a timeout and cleared
     * on success or final failure.
     */
    private int lostPackageIndex = 0;

    /**
     * Timeouts counted since the last accepted reply; the third one ends the update with a
     * failure.
     */
    private int lossPackageNum = 0;

    /**
     * Acknowledged bytes reported as progress. It is not reset between retried runs of the same
     * instance.
     */
    private int sandSize = 0;

    /**
     * Set by dealData when a matching reply arrives and polled by the sending loop; the loop
     * clears it after each acknowledged packet.
     */
    private boolean packedSended;

    /**
     * Packet total for the current file. Each reply's count is compared with it, and replies with
     * a different count are ignored.
     */
    private int packetCount;

    private MyAsyncTask myAsyncTask;

    public MachineUpdateVersionTask(AreaService mAreaService, String MACHINE_IP, int MACHINE_PORT, File file, UpdateVersionCallBack updateVersionCallBack) {
        this.mAreaService = mAreaService;
        this.FILE = file;
        this.MACHINE_IP = MACHINE_IP;
        this.MACHINE_PORT = MACHINE_PORT;
        this.mUpdateVersionCallBack = updateVersionCallBack;
        // The protocol object is fetched once here and builds every packet.
        mUDPProtocol = mAreaService.getUDPProtocol();
    }

    /**
     * Registers for replies before the first packet goes out, so the first reply is not missed. It
     * unregisters on success, final failure or cancelUpdate, so a retry keeps receiving replies.
     */
    public void execute() {
        if (checkToExecute()) {
            EventBus.register(this);
            startNewTask();
        }
    }

    /**
     * cancel(true) interrupts the worker, so a sleep in the wait loop throws InterruptedException
     * and the catch resets the shared indexes. Unregistering happens only when a task exists and
     * is not already cancelled.
     */
    public void cancelUpdate() {
        if (myAsyncTask != null && !myAsyncTask.isCancelled()) {
            myAsyncTask.cancel(true);
            EventBus.unRegister(this);
        }
    }

    private void startNewTask() {
        myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(FILE);
    }

    /**
     * Queues the packet on the service's UDP queue instead of sending it directly; the reply comes
     * back through onEvent.
     */
    protected void sendUDPData(InetAddress inetAddress, int port,byte[] DATA) {
        UdpSendData udpSendData = new UdpSendData(inetAddress, port, DATA);
        mAreaService.getUDPQueue().addTask(udpSendData);
    }

    /**
     * The file check runs only when a callback is set; with a null callback this returns true even
     * for a missing file.
     */
    protected boolean checkToExecute() {
        if (mUpdateVersionCallBack != null) {
            if (FILE == null || !FILE.exists()) {
                mUpdateVersionCallBack.onFail(ResultCode.CODE_FAIL_FILE_ERR, "file err");
                return false;
            }
        }
        return true;
    }

    /**
     * The result codes are 1 for success, 0 for final failure and 2 for retry, and onPostExecute
     * turns a retry into a new MyAsyncTask.
     */
    private class MyAsyncTask extends AsyncTask<File, Integer, Integer> {
        private final int RESULT_CODE_SUCCESS = 1;
        private final int RESULT_CODE_FAIL = 0;
        private final int RESULT_CODE_AGAIN = 2;
        private int fileLength;

        @Override
        protected Integer doInBackground(File... params) {
            // The length is cast to int and used as both the buffer size and the read length, so
            // the whole file is held in memory.
            fileLength = (int) params[0].length();
            BufferedInputStream inBuff = null;
            try {
                inBuff = new BufferedInputStream(new FileInputStream(params[0]), fileLength);
                // This runs before currentPackageIndex is set from lostPackageIndex, so it reports
                // the byte offset left by the previous run, e.g. 0 after a reset.
                publishProgress(currentPackageIndex * PACK_SIZE);
                Log.d(TAG, "文件大小: " + String.valueOf(fileLength));
                byte[] file = new byte[fileLength];
                inBuff.read(file, 0, fileLength);
                // Example: a 2500-byte file gives 2500 / 1024 = 2 full packets with a remainder of
                // 452, so mPackCount becomes 3.
                int mPackCount = fileLength / PACK_SIZE;

                if (fileLength % PACK_SIZE != 0) { //表示有剩余的不够一个pack_size的byte
                    mPackCount += 1;
                }

                packetCount = mPackCount;

                // Resumes from the packet that timed out in the previous run, or from 0 when
                // nothing was lost.
                currentPackageIndex = lostPackageIndex;
                while (currentPackageIndex < mPackCount) {

                    if (isCancelled()) return null; //如果外部调用取消，则不再执行剩下的包的发送

                    byte[] bytesSend;
                    // The last packet carries only the remainder: with 2500 bytes and index 2 it
                    // holds 2500 - 2048 = 452 bytes.
                    if (currentPackageIndex == mPackCount - 1) {
                        bytesSend = new byte[fileLength - currentPackageIndex * PACK_SIZE];
                    } else {
                        bytesSend = new byte[PACK_SIZE];
                    }
                    //将file里第currentPackageIndex * PACK_SIZE个数据拷贝bytesSend.length个长度到bytesSend内
                    System.arraycopy(file, currentPackageIndex * PACK_SIZE, bytesSend, 0, (bytesSend.length));
                    //把要发送的数据打包
                    byte[] DATA = mUDPProtocol.setFWUpdate(mPackCount, currentPackageIndex + 1, bytesSend.length, bytesSend);
                    //发送包
                    Log.d(TAG, "总共" + mPackCount + "个，   发第" + (currentPackageIndex + 1) + "个包");
                    // The packet number sent is one-based (currentPackageIndex + 1), which is the
                    // value dealData compares the reply against.
                    sendUDPData(InetAddress.getByName(MACHINE_IP), MACHINE_PORT, DATA);

                    // Polls packedSended every 300 ms. The counter reaches 10 after nine sleeps,
                    // so a packet has about 2.7 seconds before it counts as lost.
                    int waitPackageRetumed = 0;
                    while (!packedSended && !isCancelled()) {
                        if (++waitPackageRetumed < 10) {
                            Thread.sleep(300);
                            if (!packedSended) Log.w(TAG, "0.3秒后还没收到回复");
                        } else {//等待回复超时，记为一次丢包
                            // Records where to resume. The loss counter is not cleared here, so it
                            // carries into the retried run.
                            lostPackageIndex = currentPackageIndex;
                            lossPackageNum++;
                            Log.w(TAG, "lossPackageNum-->" + lossPackageNum);
                            if (lossPackageNum == 3) {
                                Log.e(TAG, "doInBackground:  失败了3次，更新失败");
                                currentPackageIndex = 0;
                                lostPackageIndex = 0;
                                return RESULT_CODE_FAIL;
                            } else {
                                Log.w(TAG, "doInBackground: 失败了，睡眠2秒后再次发起更新");
                                // After the pause the run returns a retry code instead of looping,
                                // so a new AsyncTask resends this packet.
                                Thread.sleep(2000);
                                return RESULT_CODE_AGAIN;
                            }
                        }
                    }

                    // Reached only after a reply was accepted. The flag is then cleared so the
                    // next packet waits for its own reply.
                    sandSize += bytesSend.length;
                    publishProgress(sandSize);
                    packedSended = false; //恢复初始设定，继续（准备发送下一个包）
                    // If dealData moved currentPackageIndex, this increment continues after the
                    // packet the machine reported.
                    currentPackageIndex++;
                }

                // Both static indexes return to 0 so that the next update, on any instance, starts
                // from the first packet.
                lostPackageIndex = 0;
                currentPackageIndex = 0;
                return RESULT_CODE_SUCCESS;

            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
                // Reset so that an interrupted or failed read leaves no resume point behind.
                currentPackageIndex = 0;
                lostPackageIndex = 0;
            }finally {
                if (inBuff != null){
                    try {
                        Log.i(TAG, "doInBackground: inStream close");
                        inBuff.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only after an exception, which counts as a final failure.
            return RESULT_CODE_FAIL;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // AsyncTask delivers published values here on the main thread; each report gives the
            // total file bytes and the bytes sent so far.
            if (mUpdateVersionCallBack != null)
                mUpdateVersionCallBack.onProgress(fileLength, values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Only success and final failure unregister from EventBus. The retry case stays
            // registered so the new task still gets replies, and a null result produces no
            // callback.
            if (mUpdateVersionCallBack != null && integer != null) {
                switch (integer) {
                    case RESULT_CODE_SUCCESS:
                        mUpdateVersionCallBack.onSuccess();
                        EventBus.unRegister(MachineUpdateVersionTask.this);
                        break;
                    case RESULT_CODE_FAIL:
                        mUpdateVersionCallBack.onFail(ResultCode.CODE_FAIL_OTHER,"update fail");
                        EventBus.unRegister(MachineUpdateVersionTask.this);
                        break;
                    case RESULT_CODE_AGAIN:
                        startNewTask();
                        break;
                }
            }
            super.onPostExecute(integer);
        }
    }


    /**
     * Reply layout read here: the packet count at offset 16, the packet index at 18 and the byte
     * length at 20, each as a short. The length is only logged.
     */
    private synchronized void dealData(byte[] data) {
        try {
            //当主机返回此包的传送状况后，会设置packedSended为true,准备发下一个包
            short mPackCount = ByteConvert.getShort(data, 16);
            short mPackIndex = ByteConvert.getShort(data, 18);
            short mByteLength = ByteConvert.getShort(data, 20);

            // A negative short has 256 added to it, e.g. -56 becomes 200.
            if (mPackCount < 0) mPackCount += 256;
            if (mPackIndex < 0) mPackIndex += 256;

            Log.d(TAG, "dealData: packetCount = " + mPackCount);
            Log.d(TAG, "dealData: packetIndex = " + mPackIndex);
            Log.d(TAG, "dealData: len = " + mByteLength);


            // A reply is ignored, and the sender keeps waiting, if its count differs from
            // packetCount or its index is larger than its count.
            if (packetCount == mPackCount) {
                if (mPackIndex <= mPackCount) {
                    if (mPackIndex == currentPackageIndex + 1) {
                        packedSended = true;
                        lossPackageNum = 0;
                    } else {
                        Log.w(TAG, "主机返回的包索引和当前发的包不一样，重发，packetIndex = " + mPackIndex);
                        // A mismatched index steers the loop instead of restarting it. While
                        // sending packet 5 (index 4), a reply of 3 sets the index to 2, and after
                        // the loop's increment packet 4 goes next.
                        currentPackageIndex = mPackIndex - 1;
                        packedSended = true;
                        lossPackageNum = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(EventData data) {
        // Only MACHINE_UPDATE_VERSION events are handled; their payload is read as a
        // UdpReceiveData.
        if (data.action == EventAction.MACHINE_UPDATE_VERSION) {
            dealData(((UdpReceiveData) data.getData()).getData());
        }
    }
}
