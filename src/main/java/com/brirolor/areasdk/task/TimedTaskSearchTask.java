/*
 * Asks a machine for its timed tasks over UDP and parses the reply into a list of TimedTask
 * objects. BaseTask.execute sends the packet built by sendUdpData. onEvent passes
 * SEARCH_TIMED_TASK replies to dealData, which fills timedTaskInfoList and calls requestFinish. On
 * success, successCallBack hands that same list to the callback. The reply carries a count at
 * offset 16, followed by fixed 64-byte records starting at offset 20.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.TimedTask;
import com.brirolor.areasdk.sdk.callback.SearchTimedTaskCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询定时任务
 */
public class TimedTaskSearchTask extends BaseTask {
    
    private final String NUM;
    private final String PASSWORD;
    private SearchTimedTaskCallBack mSearchTimedTaskCallBack;
    
    /**
     * Created once per task instance and never cleared; dealData appends to it and successCallBack
     * passes this list object directly.
     */
    private List<TimedTask> timedTaskInfoList = new ArrayList<>();
    
    public TimedTaskSearchTask(AreaService areaService, String machineIP, int machinePort,
            String num, String password, long timeout, SearchTimedTaskCallBack callBack) {
        super(areaService, machineIP, machinePort, timeout, callBack);
        this.NUM = num;
        PASSWORD = password;
        mSearchTimedTaskCallBack = callBack;
    }
    
    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getTimedTask(PASSWORD, NUM);
    }
    
    @Override
    public void successCallBack() {
        mSearchTimedTaskCallBack.onSuccess(timedTaskInfoList);
    }
    
    private synchronized void dealData(byte[] datas) {
        // Fewer than 20 bytes leaves no room for the header and the count, and -11 is passed to
        // requestFinish as is.
        if (datas == null || datas.length < 20) {
            requestFinish(-11);
            return;
        }
        int timedTaskNum = ByteConvert.getInt(datas, 16);
        // A count of -1 means a wrong password, and any other negative count is a general failure.
        if (timedTaskNum == -1) {
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }
        if (timedTaskNum < 0) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        // The sum is computed in long so a huge count cannot overflow int, e.g. a count of 3 needs
        // at least 20 + 3*64 = 212 bytes.
        if (20L + (long) timedTaskNum * 64 > datas.length) {
            requestFinish(-11);
            return;
        }
        
        
        String cyclic;
        // Record a starts at 20 + a*64 and holds the id at +0, a 36-byte name at +4, status at
        // +40, H at +44, M at +48, S at +52, the cyclic byte at +56 and the scene id at +60.
        for (int a = 0; a < timedTaskNum; a++) {
            TimedTask timedTaskByte = new TimedTask();
            int taskId = ByteConvert.getInt(datas, 20 + a * 64);
            String taskName = null;
            try {
                // trim removes padding because it strips characters up to U+0020, including NUL.
                // If the charset is unsupported, the name stays null and the record is still
                // added.
                taskName = new String(datas, 24 + a * 64, 36, ChartSetUtil.getChartSet(NUM)).trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int status = ByteConvert.getInt(datas, 60 + a * 64);
            int h = ByteConvert.getInt(datas, 64 + a * 64);
            // Records whose H value is -1 are skipped, so the list can be shorter than the count.
            if (h == -1) {
                continue;
            }
            int m = ByteConvert.getInt(datas, 68 + a * 64);
            int s = ByteConvert.getInt(datas, 72 + a * 64);
            cyclic = ByteConvert.byteToBitString(datas[76 + a * 64]);
            int sceneID = ByteConvert.getInt(datas, 80 + a * 64);
            
            timedTaskByte.setTaskId(taskId);
            timedTaskByte.setTaskName(taskName);
            timedTaskByte.setStatus(status);
            timedTaskByte.setH(h);
            timedTaskByte.setM(m);
            timedTaskByte.setS(s);
            // Dropping the last bit reverses the trailing "0" that TimedTaskEditTask appends,
            // giving the seven-character form its check expects.
            timedTaskByte.setCyclic(cyclic.substring(0, cyclic.length() - 1));
            timedTaskByte.setSceneID(sceneID);
            timedTaskInfoList.add(timedTaskByte);
        }
        
        // Success is reported even when the count is zero or every record was skipped.
        requestFinish(ResultCode.CODE_SUCCESS);
    }
    
    @Override
    public void onEvent(EventData data) {
        switch (data.action) {
            case EventAction.SEARCH_TIMED_TASK:
                //收到定时任务查询回复
                dealData(((UdpReceiveData) data.getData()).getData());
                break;
        }
    }
}
