/*
 * Settings screen for one device channel, chosen by the "window" extra. It reads the device's
 * settings, shows them, and sends the user's changes back through SovUtil and CloudUtil. The
 * device's replies arrive in onNotify and are re-posted to the handler. onHandler then dispatches
 * JSON replies by nCmd and nPacketType to the refresh methods, to toasts, or to the next step of
 * the firmware upgrade. The refresh methods raise setStateOnly while they fill the widgets, so the
 * checkbox listener does not echo those values back as new commands. User edits flow out through
 * the checkbox listener, the spinner callbacks, and the public methods that take a View.
 */
package com.dratelor.sovplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratelor.CommonUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.cloudplay.CloudUtil;
import com.dratelor.demo.R;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Serves as click listener for the section header buttons and as item listener for the four
 * spinners; the checkboxes use the separate mOnCheckedChangeListener.
 */
public class JVSovCameraSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private final static String TAG = "JVSovCameraSetActivity";

    private Button alarmSetBtn, timeSetBtn, systemSetBtn, storageSetBtn, otherSetBtn, versionSetBtn;
    private LinearLayout alarmSetContentLayout, timeSetContentLayout, systemSetContentLayout, storageSetContentLayout, otherSetContentLayout, versionSetContentLayout;
    private EditText alarmTimeStartET, alarmTimeEndET, alarmSensitivityET, mobileTimeET, newPwdET, trackSensitivityET, trackResetTimeET;
    private CheckBox alarmPushBtn, alarmDetectionBtn, alarmSoundBtn, alarmTrackBtn, alarmTrackRecordBtn, nbspBtn, directionBtn;
    private Spinner spTimeZone, spTimeFormat, spRecordMode, spChFrameMode;
    private TextView storageListTV, storageStateTV, storageSituationTV, modelTV, versionTV, downloadProTV;
    private RelativeLayout chFrameLayout;
    /**
     * True only while refreshSetUi or refreshSDCardUi runs. setChecked on a CompoundButton fires
     * its change listener, and this flag lets that listener tell a refresh apart from a user tap.
     */
    private boolean setStateOnly;//是否只是单纯刷新设置界面
    /**
     * window is the channel index passed to every device call. timeZoneIndex and timeFormatIndex
     * mirror the device values last shown or sent, so the spinner callbacks can skip a selection
     * that changes nothing.
     */
    private int window, timeZoneIndex, timeFormatIndex, bSntp = -1, storageState;
    /**
     * recordModeSelectIndex doubles as the record mode the chFrame spinner checks. Mode 3 is the
     * only one that accepts an interval.
     */
    private int chFrameTime = 0,chFrameIndex = 0, recordModeSelectIndex = 0;

    private boolean cancelUpdate = false;//是否取消升级
    private boolean downloadSuccess = false;//是否下载成功
    private boolean writeSuccess = false;//是否烧写成功
    private int fullWritePro = 0; //烧写进度
    /**
     * Holds nEffectFlag from the last full refresh. The direction checkbox derives its state from
     * it and sends it back unchanged with the rotate command.
     */
    private int effectFlag = 0;//翻转标识, 叠加标识
    private boolean supportChFrame;//是否支持抽帧录像
    /**
     * Set only by refreshSetUi from bSupportMTrack. Until the first full refresh arrives it is
     * false, and the track controls refuse to send.
     */
    private boolean supportTrack;//是否支持移动追踪

    /**
     * Must run before initUi, because window is read there for the first data request.
     */
    protected void initSettings() {
        Intent intent = getIntent();
        window = intent.getIntExtra("window", 0);
    }

    protected void freeMe() {

    }

    /**
     * Looks up every widget and attaches the listeners, then asks the device for all settings. The
     * reply comes back as nCmd 2 and fills the screen through refreshSetUi.
     */
    protected void initUi() {
        setContentView(R.layout.activity_cloud_device_set);
        alarmSetBtn = (Button) findViewById(R.id.alarm_set);
        alarmSetContentLayout = (LinearLayout) findViewById(R.id.alarm_set_content);
        alarmSetBtn.setOnClickListener(this);
        alarmTimeStartET = (EditText) findViewById(R.id.alarm_time_start);
        alarmTimeEndET = (EditText) findViewById(R.id.alarm_time_end);
        alarmSensitivityET = (EditText) findViewById(R.id.alarm_sensitivity);
        alarmPushBtn = (CheckBox) findViewById(R.id.alarm_push_checkbox);
        alarmDetectionBtn = (CheckBox) findViewById(R.id.detection_checkbox);
        alarmSoundBtn = (CheckBox) findViewById(R.id.alarm_sound_checkbox);
        alarmPushBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        alarmDetectionBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        alarmSoundBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        alarmTrackBtn = (CheckBox) findViewById(R.id.track_checkbox);
        alarmTrackRecordBtn = (CheckBox) findViewById(R.id.track_record_checkbox);
        trackSensitivityET = (EditText) findViewById(R.id.track_sensitivity);
        trackResetTimeET = (EditText) findViewById(R.id.track_reset_time);
        alarmTrackBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        alarmTrackRecordBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        timeSetBtn = (Button) findViewById(R.id.time_set);
        timeSetContentLayout = (LinearLayout) findViewById(R.id.time_set_content);
        timeSetBtn.setOnClickListener(this);
        nbspBtn = (CheckBox) findViewById(R.id.bnsp_checkbox);
        spTimeZone = (Spinner) findViewById(R.id.src_zone_spinner);
        spTimeFormat = (Spinner) findViewById(R.id.src_type_spinner);
        mobileTimeET = (EditText) findViewById(R.id.mobile_time);
        nbspBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        spTimeZone.setOnItemSelectedListener(this);
        spTimeFormat.setOnItemSelectedListener(this);
        mobileTimeET.setText(CommonUtil.getCurrentTime());
        systemSetBtn = (Button) findViewById(R.id.system_set);
        systemSetContentLayout = (LinearLayout) findViewById(R.id.system_set_content);
        systemSetBtn.setOnClickListener(this);
        newPwdET = (EditText) findViewById(R.id.new_pwd);
        storageSetBtn = (Button) findViewById(R.id.storage_set);
        storageSetContentLayout = (LinearLayout) findViewById(R.id.storage_set_content);
        storageSetBtn.setOnClickListener(this);
        storageListTV = (TextView) findViewById(R.id.device_list);
        storageStateTV = (TextView) findViewById(R.id.device_state);
        storageSituationTV = (TextView) findViewById(R.id.device_situation);
        spRecordMode = (Spinner) findViewById(R.id.storage_recordmode_spinner);
        spChFrameMode = (Spinner) findViewById(R.id.storage_chframe_spinner);
        spRecordMode.setOnItemSelectedListener(this);
        spChFrameMode.setOnItemSelectedListener(this);
        chFrameLayout = (RelativeLayout) findViewById(R.id.chframe_layout);
        versionSetBtn = (Button) findViewById(R.id.version_set);
        versionSetContentLayout = (LinearLayout) findViewById(R.id.version_set_content);
        versionSetBtn.setOnClickListener(this);
        modelTV = (TextView) findViewById(R.id.model);
        versionTV = (TextView) findViewById(R.id.version);
        downloadProTV = (TextView) findViewById(R.id.download_process);
        otherSetBtn = (Button) findViewById(R.id.other_set);
        otherSetContentLayout = (LinearLayout) findViewById(R.id.other_set_content);
        otherSetBtn.setOnClickListener(this);
        directionBtn = (CheckBox) findViewById(R.id.direction_checkbox);
        directionBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // Requests the full settings block. Nothing is shown from the device until that reply is
        // handled.
        SovUtil.getStreamCatDataAll(window);
    }

    @Override
    public void onNotify(int sCmd, final int arg1, final int arg2, final Object obj) {
        // Moves the callback onto the handler's thread, passing sCmd as the message code and arg1,
        // arg2 and obj unchanged, so all widget updates happen there.
        handler.sendMessage(handler.obtainMessage(sCmd, arg1, arg2, obj));
    }

    @Override
    public void onHandler(int sCmd, int arg1, int arg2, Object obj) {
        // For sCmd 211 the screen stays open only when arg2 is 1; every other value closes it.
        if (sCmd == 211) {
            if (arg2 != 1) {
                finish();
            }
            return;
        }

        // Every device reply handled here is a JSON text in obj. nCmd selects the feature area and
        // nPacketType the operation within it.
        if (sCmd == 214) {
            // Any missing key, unparsable JSON or null-to-int unboxing below ends up in the catch
            // and is only printed. The UI is then left as it was.
            try {
                // The reply carries its payload as a nested JSON string under "data", which is
                // parsed a second time into dataObject.
                JSONObject jsonObject = JSON.parseObject(obj.toString());
                int nCmd = jsonObject.getInteger("nCmd");
                int nPacketType = jsonObject.getInteger("nPacketType");
                int result = jsonObject.getInteger("result");
                String reason = jsonObject.getString("reason");
                String data = jsonObject.getString("data");
                JSONObject dataObject = JSON.parseObject(data);

                // A result of 0 is treated as a protocol-level error and stops here with the
                // reason. Other values go on to the per-command cases, which count only 1 as
                // success.
                if (result == 0) {
                    Toast.makeText(this, "设置协议回调，错误码：" + reason, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e(TAG, "nPacketType=" + nPacketType + "；nCmd=" + nCmd + "；obj=" + obj.toString());
                // nCmd 2 carries the full settings, 3 time, 5 firmware upgrade, 6 storage, 8
                // alarm, 9 closing, and 21 password. Any other value is ignored.
                switch (nCmd) {
                    case 2://全部设置信息
                        refreshSetUi(dataObject);
                        break;
                    case 3://时间设置
                        switch (nPacketType) {
                            case 3:
                                // nPacketType 3 answers the time zone spinner, 4 the time format
                                // spinner, and 5 the time save.
                                if (result == 1) {
                                    Toast.makeText(this, "时区设置成功", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this, "时区设置失败，result=" + result, Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 4:
                                if (result == 1) {
                                    Toast.makeText(this, "时间格式设置成功", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this, "时间格式设置失败", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 5:
                                if (result == 1) {
                                    Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this, "设置失败，result=" + result, Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                        break;
                    case 5://设备升级
                        // The upgrade runs as a chain of replies: 1 (upgrade info) triggers the
                        // download, 2 starts the progress polling, 4 repeats until 100 percent,
                        // then sends the flash command. 5 confirms it and starts flashing, and 6
                        // reports that flashing has begun.
                        switch (nPacketType) {
                            case 1://请求设备升级回调
                                Log.e(TAG, getLocalClassName() + "--请求设备升级回调result=" + result);
                                // On success the download is requested at once and the progress
                                // text is made visible. The early return skips the rest of the
                                // handler.
                                if (result == 1) {
                                    SovUtil.cmdStreamCatUpdateDownload(window);
                                    downloadProTV.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    //获取失败
                                    AlertDialog dialog = new AlertDialog.Builder(this)
                                            .setTitle("设备升级")
                                            .setMessage(reason)
                                            .setPositiveButton(
                                                    getString(R.string.cancel),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).create();
                                    dialog.show();
                                }
                                break;
                            case 2://收到设备开始下载升级文件回调
                                Log.e(TAG, getLocalClassName() + "--收到设备开始下载升级文件回调result=" + result);
                                // Clears downloadSuccess so the progress replies in case 4 are not
                                // skipped, then sends the first progress query. nParam is the
                                // starting percentage.
                                if (result == 1) {
                                    downloadSuccess = false;
                                    SovUtil.cmdStreamCatUpdateProgress(window);
                                    int nParam = jsonObject.getInteger("nParam");
                                    downloadProTV.setText("下载进度：" + nParam + "%");
                                    return;
                                } else {
                                    //获取失败
                                    Toast.makeText(this, "获取升级进度失败，reason：" + reason, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 3:
                                Toast.makeText(this, "取消升级成功！", Toast.LENGTH_SHORT).show();
                                break;
                            case 4://获取升级进度回调
                                // While downloadSuccess is set, progress replies are dropped and
                                // no further poll is scheduled.
                                if (downloadSuccess) {
                                    break;
                                }
                                int param = jsonObject.getInteger("nParam");
                                Log.e(TAG, getLocalClassName() + "--获取升级进度 " + param);
                                // Example: a reply of 100 sends the flash command once and
                                // schedules no new poll. A reply of 40 shows 40% and queues
                                // another query for one second later, so each reply keeps the loop
                                // going for one more round.
                                if (param >= 100) {
                                    downloadProTV.setText("下载完成，发送烧写命令：" + param + "%");
                                    SovUtil.cmdStreamCatUpdateFirmUp(window);
                                } else {
                                    // The next poll is posted one second later, so the screen
                                    // stays responsive meanwhile.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SovUtil.cmdStreamCatUpdateProgress(window);
                                        }
                                    }, 1000);
                                    downloadProTV.setText("下载进度：" + param + "%");
                                }
                                break;
                            case 5://烧写回调
                                // nParam is read before the result test. A failure reply therefore
                                // shows it as an error code, while a success reply shows it as a
                                // percentage.
                                int nParam = jsonObject.getInteger("nParam");
                                Log.e(TAG, getLocalClassName() + "--烧写 param=" + nParam);
                                if (result == 1) {
                                    downloadProTV.setText("下载完成，烧写命令发送成功：" + nParam + "%");
                                    //开始烧写
                                    SovUtil.cmdStreamCatUpdateFirmUpStart(window);
                                } else {
                                    downloadProTV.setText("烧写出错，错误码：" + nParam);
                                }
                                break;
                            case 6:
                                downloadProTV.setText("开始烧写，请勿断电！result=" + result);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 6://存储设置
                        switch (nPacketType) {
                            case 1:
                                // Packet 1 is the SD card status, also re-requested after a
                                // successful format and when the storage section opens.
                                refreshSDCardUi(JSON.parseObject(data));
                                break;
                            case 5:
                                if (result == 1) {
                                    Toast.makeText(this, "格式化成功！", Toast.LENGTH_LONG).show();
                                    // Asks for the card status again after a format, so
                                    // refreshSDCardUi redraws the sizes.
                                    SovUtil.getStreamSDCard(window);
                                } else {
                                    Toast.makeText(this, "格式化失败，result=" + result, Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 6:
                                if (result == 1) {
                                    Toast.makeText(this, "录像模式设置成功", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this, "录像模式设置失败，result=" + result, Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 7:
                                if (result == 1) {
                                    Toast.makeText(this, "抽帧间隔设置成功", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this, "抽帧间隔设置失败，result=" + result, Toast.LENGTH_LONG).show();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 8://报警设置
                        switch (nPacketType) {
                            // Packets 5, 7, 8, 9 and 10 are answered with the same generic toast,
                            // whichever alarm or track setter they came from.
                            case 5:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                if (result == 1) {
                                    Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this, "设置失败，result=" + result, Toast.LENGTH_LONG).show();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 9://收到回调后关闭设置界面
                        // Packets 2 and 3 close the screen. Other packets under nCmd 9 do nothing.
                        if (nPacketType == 2 || nPacketType == 3) {
                            finish();
                        }
                        break;
                    case 21://修改密码
                        // Only packet 4 is reported. It is the answer to modifyPwd.
                        if (nPacketType == 4) {
                            if (result == 1) {
                                Toast.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(this, "密码修改失败，result=" + result, Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A refresh cut short here must not leave later checkbox taps ignored.
                setStateOnly = false;
            }
        }
    }

    /**
     * Sends one setter per checkbox, chosen by the view id, with the new state encoded as 1 or 0
     * in a "key=value;" string.
     */
    CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Without this guard every setChecked call during a refresh would be sent back to the
            // device as if the user had tapped it.
            if (setStateOnly) {//如果是单纯刷新设置界面，不要走状态监听
                return;
            }
            int id = buttonView.getId();
            if (id == R.id.alarm_push_checkbox) {
                SovUtil.setStreamAlarmEnable(window, String.format("bAlarmEnable=%d;", isChecked ? 1 : 0));
            } else if (id == R.id.detection_checkbox) {
                SovUtil.setStreamAlarmMdetectSwicth(window, String.format("bMDEnable=%d;", isChecked ? 1 : 0));
            } else if (id == R.id.alarm_sound_checkbox) {
                SovUtil.setStreamAlarmSound(window, String.format("bAlarmSound=%d;", isChecked ? 1 : 0));
            } else if (id == R.id.track_checkbox) {
                // Without bSupportMTrack no command is sent. The checkbox still shows the state
                // the user tapped.
                if (!supportTrack){
                    Toast.makeText(JVSovCameraSetActivity.this, "该设备不支持移动追踪", Toast.LENGTH_SHORT).show();
                    return;
                }
                SovUtil.setStreamMTrackSwitch(window, String.format(Locale.CHINA, "bMoveTrackEn=%d;", isChecked ? 1 : 0));
            } else if (id == R.id.track_record_checkbox) {
                if (!supportTrack){
                    Toast.makeText(JVSovCameraSetActivity.this, "该设备不支持移动追踪", Toast.LENGTH_SHORT).show();
                    return;
                }
                SovUtil.setStreamMTrackRecordSwitch(window, String.format(Locale.CHINA, "mtrack_record_en=%d;", isChecked ? 1 : 0));
            } else if (id == R.id.bnsp_checkbox) {
                SovUtil.setStreamSntp(window, String.format("bSntp=%d;", isChecked ? 1 : 0));
            } else if (id == R.id.direction_checkbox) {
                // Sends the rotation derived from the stored effectFlag, then reloads all
                // settings. The following refreshSetUi resets the checkbox from the device's new
                // nEffectFlag.
                SovUtil.streamRotateVideo(window, CloudUtil.getVideoDirection(effectFlag), effectFlag);
                SovUtil.getStreamCatDataAll(window);
            }
        }
    };

    /**
     * Fills the alarm, track, time, direction and version widgets from the nCmd 2 payload.
     * Optional keys fall back to -1, which leaves a checkbox unchecked and shows "-1" in a text
     * field. timezone, bSntp, timeFormat and nEffectFlag are read without a check, so a missing
     * one stops the refresh through onHandler's catch.
     */
    public void refreshSetUi(JSONObject dataObject) {
        setStateOnly = true;
        String alarmTime;
        // The alarm window is one "start-end" string. For example, "08:00:00-18:00:00" splits into
        // "08:00:00" and "18:00:00". A missing key means the whole day.
        if (dataObject.containsKey("alarmTime0SE")) {
            alarmTime = dataObject.getString("alarmTime0SE");
        } else {
            alarmTime = "00:00:00-23:59:59";
        }
        // A lone "-" has no start or end part, so it is replaced by the whole-day default before
        // the split.
        if (alarmTime.equalsIgnoreCase("-")) {
            alarmTime = "00:00:00-23:59:59";
        }
        // The value must contain a '-'. Without one, timeArr[1] throws, and the rest of the
        // refresh is skipped by onHandler's catch, which clears the flag.
        String[] timeArr = alarmTime.split("-");
        alarmTimeStartET.setText(timeArr[0]);
        alarmTimeEndET.setText(timeArr[1]);
        int bAlarmEnable = dataObject.containsKey("bAlarmEnable") ? dataObject.getInteger("bAlarmEnable") : -1;
        if (bAlarmEnable == 1) {
            alarmPushBtn.setChecked(true);
        } else {
            alarmPushBtn.setChecked(false);
        }
        int bMDEnable = dataObject.containsKey("bMDEnable") ? dataObject.getInteger("bMDEnable") : -1;
        if (bMDEnable == 1) {
            alarmDetectionBtn.setChecked(true);
        } else {
            alarmDetectionBtn.setChecked(false);
        }
        int nMDSensitivity = dataObject.containsKey("nMDSensitivity") ? dataObject.getInteger("nMDSensitivity") : -1;
        alarmSensitivityET.setText("" + nMDSensitivity);
        int bAlarmSound = dataObject.containsKey("bAlarmSound") ? dataObject.getInteger("bAlarmSound") : -1;
        if (bAlarmSound == 1) {
            alarmSoundBtn.setChecked(true);
        } else {
            alarmSoundBtn.setChecked(false);
        }

        // Track support is required to be exactly 1. When it is absent, the four track widgets
        // keep whatever they showed before.
        supportTrack = dataObject.containsKey("bSupportMTrack") && dataObject.getIntValue("bSupportMTrack")==1;
        if(supportTrack) {
            int bMoveTrackEn = dataObject.containsKey("bMoveTrackEn") ? dataObject.getIntValue("bMoveTrackEn") : -1;
            if (bMoveTrackEn == 1) {
                alarmTrackBtn.setChecked(true);
            } else {
                alarmTrackBtn.setChecked(false);
            }
            int mtrackSens = dataObject.containsKey("mtrack_sens") ? dataObject.getIntValue("mtrack_sens") : -1;
            trackSensitivityET.setText("" + mtrackSens);
            int mtrackTrackSec = dataObject.containsKey("mtrack_track_sec") ? dataObject.getIntValue("mtrack_track_sec") : -1;
            trackResetTimeET.setText("" + mtrackTrackSec);
            int mtrackRecordEn = dataObject.containsKey("mtrack_record_en") ? dataObject.getIntValue("mtrack_record_en") : -1;
            if (mtrackRecordEn == 1) {
                alarmTrackRecordBtn.setChecked(true);
            } else {
                alarmTrackRecordBtn.setChecked(false);
            }
        }

        // The spinner lists zones in reverse from +12. The device value is stored before
        // setSelection, so the callback sees its own position and returns. For example, timezone 8
        // selects position 4, since 12 minus 8 is 4.
        timeZoneIndex = dataObject.getInteger("timezone");
        spTimeZone.setSelection(12 - timeZoneIndex);
        bSntp = dataObject.getInteger("bSntp");
        if (bSntp == 1) {
            nbspBtn.setChecked(true);
        } else {
            nbspBtn.setChecked(false);
        }
        timeFormatIndex = dataObject.getInteger("timeFormat");
        spTimeFormat.setSelection(timeFormatIndex);
        // A direction value of 4 from CloudUtil is what the checkbox shows as checked. Any other
        // value unchecks it.
        effectFlag = dataObject.getInteger("nEffectFlag");
        if (4 == CloudUtil.getVideoDirection(effectFlag)){
            directionBtn.setChecked(true);
        }else {
            directionBtn.setChecked(false);
        }
        String productType = dataObject.getString("ProductType");
        String version = dataObject.getString("Version");
        modelTV.setText(productType);
        versionTV.setText(version);
        setStateOnly = false;
    }

    /**
     * Redraws the storage section from the SD card reply, then syncs the record mode and interval
     * spinners. Their stored indexes are set before setSelection, so onItemSelected sees no change
     * and sends nothing.
     */
    private void refreshSDCardUi(JSONObject dataObject) {
        setStateOnly = true;
        Log.e(TAG, "refreshSDCardUi: " + dataObject);

        if (null == dataObject) {
            setStateOnly = false;
            return;
        }

        // Status 0 means no card and returns early, so record mode and interval are not updated.
        // Statuses 1 to 4 draw the sizes. Other values skip the sizes but still update the
        // spinners.
        int nStatus = dataObject.getInteger("nStatus");
        float total = 0;
        float used = 0;
        switch (nStatus) {
            case 0:
                Toast.makeText(this, "设备没插卡", Toast.LENGTH_LONG).show();
                setStateOnly = false;
                return;
            case 2:
            case 3:
            case 4:
            case 1:
                // Sizes are divided by 1024 for the GB labels. Example: nTotalSize 30720 and
                // nUsedSize 7680 give "30.00GB", "7.50GB/30.00GB" and 25.00 percent used.
                total = dataObject.getInteger("nTotalSize");
                used = dataObject.getInteger("nUsedSize");
                DecimalFormat df = new DecimalFormat("##0.00");
                DecimalFormat dff = new DecimalFormat("##0.00");
                storageListTV.setText(df.format(total / 1024) + "GB 存储卡");
                // nStatus is used directly as the index into the state names array.
                storageStateTV.setText(getResources().getStringArray(R.array.array_sdcard_state1)[nStatus]);
                storageSituationTV.setText(df.format(used / 1024) + "GB/" + df.format(total / 1024) + "GB,已使用" + dff.format(used / 1024 * 100 / (total / 1024)) + "%");
                break;
        }
        // Without nRecordType the stored mode becomes -1, which no spinner position equals. A user
        // selection then always counts as a change.
        if (dataObject.containsKey("nRecordType")) {
            recordModeSelectIndex = dataObject.getInteger("nRecordType");
        }else {
            recordModeSelectIndex = -1;
        }
        spRecordMode.setSelection(recordModeSelectIndex);

        // A chFrameSec of -1 or below, or no key at all, marks the device as not supporting
        // interval recording. Only 4, 20 and 60 seconds map to positions 0 to 2, and any other
        // value leaves the spinner and chFrameIndex unchanged.
        if (dataObject.containsKey("chFrameSec") && dataObject.getInteger("chFrameSec") > -1){
            supportChFrame = true;
            chFrameTime = dataObject.getInteger("chFrameSec");
            if (chFrameTime == 4){
                chFrameIndex = 0;
                spChFrameMode.setSelection(0);
            }else if (chFrameTime == 20){
                chFrameIndex = 1;
                spChFrameMode.setSelection(1);
            }else if (chFrameTime == 60){
                chFrameIndex = 2;
                spChFrameMode.setSelection(2);
            }
        }else {
            supportChFrame = false;
        }
        setStateOnly = false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int pid = parent.getId();
        if (pid == R.id.src_zone_spinner) {
            if (12 - timeZoneIndex == position) {
                return;
            }
            // Position p maps to zone 12 - p. For example, picking position 0 sends timezone=12,
            // and position 20 sends timezone=-8.
            SovUtil.setStreamZone(window, String.format("timezone=%d", 12 - position));
            timeZoneIndex = 12 - position;
        } else if (pid == R.id.src_type_spinner) {

            if (timeFormatIndex == position) {
                return;
            }
            SovUtil.setStreamTimeFormat(window, String.format("timeFormat=%d", position));
            timeFormatIndex = position;
        } else if (pid == R.id.storage_recordmode_spinner) {
            if (recordModeSelectIndex == position) {
                return;
            }
            String param = "";
            // Positions 0 to 2 send only the mode. Position 3 also sends a 4-second interval,
            // matching position 0 of the interval spinner. A position past 3 sends an empty
            // parameter string.
            if (0 == position) {
                param = String.format(Locale.CHINA,"nRecordType=%d", position);
            } else if (1 == position) {
                param = String.format(Locale.CHINA,"nRecordType=%d", position);
            } else if (2 == position) {
                param = String.format(Locale.CHINA,"nRecordType=%d", position);
            } else if (3 == position) {
                param = String.format(Locale.CHINA,"nRecordType=%d;chFrameSec=%d;", position, 4);
            }
            SovUtil.setStreamRecordMode(window, param);
            recordModeSelectIndex = position;
        } else if (pid == R.id.storage_chframe_spinner) { //抽帧数
            if (chFrameIndex == position) {
                return;
            }
            // Intervals are accepted only in record mode 3. Otherwise only a toast is shown, and
            // chFrameIndex keeps its old value.
            if (recordModeSelectIndex != 3) {
                Toast.makeText(this, "非抽帧录像模式，不能设置抽帧间隔", Toast.LENGTH_LONG).show();
            } else {
                // The seconds come from the array_ch_frame resource at the chosen position, and
                // both mode and interval are sent together.
                chFrameTime = getResources().getIntArray(R.array.array_ch_frame)[position];
                SovUtil.setStreamRecordChframe(window, String.format(Locale.CHINA,"nRecordType=%d;chFrameSec=%d;", recordModeSelectIndex, chFrameTime));
                chFrameIndex = position;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void saveSettings() {

    }

    /**
     * Each header toggles its section between visible and gone. Opening the storage or other
     * section also asks the device for fresh data, and closing sends nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alarm_set) {
            if (alarmSetContentLayout.getVisibility() == View.VISIBLE) {
                alarmSetContentLayout.setVisibility(View.GONE);
            } else {
                alarmSetContentLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.time_set) {
            if (timeSetContentLayout.getVisibility() == View.VISIBLE) {
                timeSetContentLayout.setVisibility(View.GONE);
            } else {
                timeSetContentLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.system_set) {
            if (systemSetContentLayout.getVisibility() == View.VISIBLE) {
                systemSetContentLayout.setVisibility(View.GONE);
            } else {
                systemSetContentLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.storage_set) {
            if (storageSetContentLayout.getVisibility() == View.VISIBLE) {
                storageSetContentLayout.setVisibility(View.GONE);
            } else {
                // The reply arrives as nCmd 6 packet 1 and fills the section through
                // refreshSDCardUi.
                SovUtil.getStreamSDCard(window);
                storageSetContentLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.version_set) {
            if (versionSetContentLayout.getVisibility() == View.VISIBLE) {
                versionSetContentLayout.setVisibility(View.GONE);
            } else {
                versionSetContentLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.other_set) {
            if (otherSetContentLayout.getVisibility() == View.VISIBLE) {
                otherSetContentLayout.setVisibility(View.GONE);
            } else {
                // Asks for the current video direction whenever the section opens.
                CloudUtil.getCurrentVideoDirection(window);
                otherSetContentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins the two fields with '-' into the same "start-end" form that refreshSetUi splits. The
     * text is sent without any format check.
     */
    public void saveAlarmTime(View view) {
        String start = alarmTimeStartET.getText().toString();
        String end = alarmTimeEndET.getText().toString();
        SovUtil.setStreamAlarmTime(window, String.format("alarmTime0SE=%s", start + "-" + end));
    }

    /**
     * Sends the motion detection sensitivity. The reply is confirmed under nCmd 8.
     */
    public void saveSensitiveTime(View view) {
        // The field must hold a decimal integer. Empty or non-numeric text is caught here and
        // nothing is sent. The track save methods below share this rule.
        int value;
        try {
            value = Integer.parseInt(alarmSensitivityET.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(JVSovCameraSetActivity.this, "灵敏度格式错误", Toast.LENGTH_LONG).show();
            return;
        }
        SovUtil.setStreamAlarmMDSens(window, String.format("nMDSensitivity=%d;", value));
    }

    /**
     * Refuses to send when the last full refresh did not report track support.
     */
    public void trackSensitiveSave(View view) {
        if (!supportTrack){
            Toast.makeText(JVSovCameraSetActivity.this, "该设备不支持移动追踪", Toast.LENGTH_SHORT).show();
            return;
        }
        int value;
        try {
            value = Integer.parseInt(trackSensitivityET.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(JVSovCameraSetActivity.this, "灵敏度格式错误", Toast.LENGTH_LONG).show();
            return;
        }
        SovUtil.setStreamMTrackSensity(window, String.format(Locale.CHINA, "mtrack_sens=%d;", value));
    }

    /**
     * Sends the track reset time in seconds, under the same support check as trackSensitiveSave.
     */
    public void trackTimeSave(View view) {
        if (!supportTrack){
            Toast.makeText(JVSovCameraSetActivity.this, "该设备不支持移动追踪", Toast.LENGTH_SHORT).show();
            return;
        }
        int value;
        try {
            value = Integer.parseInt(trackResetTimeET.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(JVSovCameraSetActivity.this, "时间格式错误", Toast.LENGTH_LONG).show();
            return;
        }
        SovUtil.setStreamMTrackResetTime(window, String.format(Locale.CHINA, "mtrack_track_sec=%d;", value));
    }

    /**
     * The success toast is shown before the command is sent, so it does not reflect the device's
     * reply.
     */
    public void saveTime(View view) {
        Toast.makeText(this, "时间设置成功！", Toast.LENGTH_LONG).show();
        // Spaces in the phone's time text become '-' before sending, so a date and time separated
        // by a space arrive joined by '-'.
        SovUtil.setStreamTime(window, mobileTimeET.getText().toString().replace(" ", "-"));
    }

    /**
     * Starts a format. A successful reply, nCmd 6 packet 5, re-reads the card.
     */
    public void formatSDCard(View view) {
        Log.e(TAG, "recordModeSelectIndex=" + recordModeSelectIndex);
        SovUtil.setStreamSDFormat(window);
    }

    /**
     * Closes the screen right after sending the restart, without waiting for a reply.
     */
    public void restartDevice(View view) {
        Toast.makeText(this, "设备重启", Toast.LENGTH_LONG).show();
        SovUtil.streamRestart(window);
        finish();
    }

    /**
     * Unlike restartDevice, this keeps the screen open after sending the reset.
     */
    public void resetDevice(View view) {
        Toast.makeText(this, "设备重置", Toast.LENGTH_LONG).show();
        SovUtil.streamReset(window);
    }

    /**
     * Always sends the user name "admin" with the field text as the new password. The reply is
     * handled under nCmd 21 packet 4.
     */
    public void modifyPwd(View view) {
        SovUtil.modifyStreamUserInfo(window, "admin", newPwdET.getText().toString());
    }

    /**
     * Starts the upgrade chain. The reply comes back as nCmd 5 packet 1, which triggers the
     * download.
     */
    public void updateDev(View view) {
        SovUtil.cmdStreamCatUpdateInfo(window);
    }

    /**
     * Marks the upgrade as cancelled and sends the cancel command. Its reply, nCmd 5 packet 3,
     * shows a toast.
     */
    public void cancelUpdate(View view) {
        cancelUpdate = true;
        CloudUtil.sendCancelUpdateCmd(window);
    }

    /**
     * Offers an immediate reboot. Only the positive button sends the reboot through CloudUtil, and
     * the negative button just dismisses the dialog.
     */
    public void restartDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("设备升级成功");
        dialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton("立即重启",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CloudUtil.reBootDevice(window);
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }
}
