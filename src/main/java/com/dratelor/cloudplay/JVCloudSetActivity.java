/*
 * Shows a settings screen for one device channel and keeps it in step with the device through
 * CloudUtil commands and their asynchronous replies. Callbacks arrive in onNotify and are
 * re-posted to the handler; onHandler then routes each reply by its flag to refreshSetUi,
 * refreshSDCardUi or inline updates. User edits on checkboxes, spinners and buttons send commands,
 * and most of them then call requestAllSetData so the next full-settings reply redraws the screen.
 * Firmware update is a multi-step exchange driven entirely by replies, with the fields
 * updateDevice, cancelUpdate, downloadSuccess, writeSuccess and fullWritePro carrying its state
 * between callbacks.
 */
package com.dratelor.cloudplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.dratelor.CommonUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.demo.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class JVCloudSetActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemSelectedListener {
	private static final String TAG = "JVCloudSetActivity";
	/**
	 * Set once in initSettings and passed to every CloudUtil call, so all commands and queries on
	 * this screen target the same channel.
	 */
	private int channelIndex;

	private Button alarmSetBtn;
	private LinearLayout alarmSetContentLayout;
	private EditText alarmTimeStartET, alarmTimeEndET, alarmSentivityET;
	private CheckBox alarmPushBtn, alarmDetectionBtn, alarmSoundBtn;
	/**
	 * True only while refreshSetUi writes device values into the widgets; both listeners return
	 * early when it is set, so filling the UI does not send the same values back to the device.
	 */
	private boolean onlySetData = false;
	/**
	 * Gates all flag 0 replies in onHandler: they are processed only after updateDev sets this,
	 * and cancelUpdate clears it.
	 */
	private boolean updateDevice = false;

	private Button timeSetBtn;
	private LinearLayout timeSetContentLayout;
	private CheckBox nbspBtn;
	private Spinner spTimeZone, spTimeFormat;
	private EditText mobileTimeET;
	private int timeFormatIndex;

	private Button systemSetBtn;
	private LinearLayout systemSetContentLayout;
	private EditText newPwdET;

	private Button storageSetBtn;
	private LinearLayout storageSetContentLayout;
	private TextView storageListTV, storageStateTV, storageSituationTV;
	private Spinner spRecordMode;
	private Spinner spChFrameMode;
	private RelativeLayout chFrameLayout;
	private boolean supportChFrame;
	/**
	 * Last known frame interval, read from chFrameSec or chosen in the frame spinner; it is sent
	 * with every record-mode change, including modes that do not show the frame selector.
	 */
	private int chFrameTime = 0;

	private Button versionSetBtn;
	private LinearLayout versionSetContentLayout;
	private TextView modelTV, versionTV;
	private TextView downProcessTV;

	/**
	 * Taken from storageMode in refreshSetUi; it is used here only for the log line in
	 * formatSDCard.
	 */
	private int recordModeSelectIndex = 0;
	private int storageState;

	private Button otherSetBtn;
	private LinearLayout otherSetContentLayout;
	private CheckBox directionBtn;

	@Override
	public void onNotify(int sId, int ssId, int ec, Object ev) {
		// Packs the callback into a Message (sId as what, ssId as arg1, ec as arg2, ev as obj) so
		// onHandler runs it from the handler rather than on the caller's thread.
		handler.sendMessage(handler.obtainMessage(sId, ssId, ec, ev));
	}

	@Override
	public void onHandler(int sId, int ssId, int ec, Object ev) {
		switch (sId) {
		case 161:// 视频连接状态
			// Any connection status other than 1 closes the screen after a toast, since later
			// commands would have no live connection.
			if (ec != 1) {
				Toast.makeText(JVCloudSetActivity.this, "视频连接异常断开",
						Toast.LENGTH_LONG).show();
				this.finish();
			}
			break;
		case 165:// 设备数据回调
			// Only ec 81 carries a JSON payload; other device-data callbacks are ignored before ev
			// is parsed.
			if (ec != 81) {
				break;
			}
			String allset = ev.toString();
			try {
				JSONObject retJson = new JSONObject(allset);
				// Routes by flag: 80 is the full settings dump, 8 the effect flags, 7 the storage
				// card state, 6 the format reply, 20 user data or password replies, 0 the update
				// steps. Any parse failure falls through to the catch below, leaving the UI
				// unchanged.
				switch (retJson.getInt("flag")) {
				case 80:
					Log.e(TAG, "allSet=" + allset);
					refreshSetUi(CommonUtil.genMsgMap(retJson.getString("msg")));
					break;
				case 8:
					HashMap<String, String> retMap = CommonUtil
							.genMsgMap(retJson.getString("msg"));
					// Kept in a field because the direction checkbox listener passes it back to
					// rotateVideo.
					effectFlag = CommonUtil.genIntValueByKey(retMap,
							"effect_flag");
					Log.e(TAG, "effectFlag=" + effectFlag);
					if (CloudUtil.getVideoDirection(effectFlag) == 0) {
						directionBtn.setChecked(false);
					} else {
						directionBtn.setChecked(true);
					}
					break;
				case 7:
					refreshSDCardUi(CommonUtil.genMsgMap(retJson.getString("msg")));
					break;
				case 6:
					// After a format reply the card state is queried again so the storage section
					// shows the new usage.
					CloudUtil.requestSDCardState(channelIndex);
					Toast.makeText(JVCloudSetActivity.this, "格式化成功",
							Toast.LENGTH_LONG).show();
					break;
				case 20:
					int extendType = retJson.getInt("extend_type");
					if (3 == extendType) {
						String jsonString = retJson.getString("extend_msg");
						// Inserts a '+' before every "ID" and splits on it, so each piece starts
						// with one user entry; for example "xxID=aID=b" becomes ["xx", "ID=a",
						// "ID=b"]. Index 0 is the text before the first ID and is skipped by
						// starting the loop at 1. Any "ID" inside other text also starts a new
						// piece.
						String[] userInfoArr = jsonString.replaceAll("ID", "+ID")
								.split("\\+");
						for (int i = 1; i < userInfoArr.length; i++) {
							if (userInfoArr[i] == null || userInfoArr[i].equals("")) {
								continue;
							}
							HashMap<String, String> mapTmp = CommonUtil
									.genMsgMap(userInfoArr[i]);
							int power = CommonUtil.genIntValueByKey(mapTmp, "POWER");
							String descript = CommonUtil.genStringValueByKey(mapTmp, "DESCRIPT");
							String loginid = CommonUtil.genStringValueByKey(mapTmp, "ID");
							// Keeps the first entry whose ID is admin and whose power has bit 0x4
							// set, then stops looking. If none matches, userDescription stays null
							// and userPower 0, and modifyPwd sends those values.
							if (loginid.equals("admin") && (power & 0x4) == 4) { // 用户描述，确定是否是管理员账号
								userName = loginid;
								userDescription = descript;
								userPower = power;
								break;
							}
						}
					} else if (6 == extendType) {
						Toast.makeText(JVCloudSetActivity.this, "密码修改成功",
								Toast.LENGTH_LONG).show();
					}
					break;
				case 0:
					if (updateDevice) {
						Log.e(TAG, "update=" + allset);
						int etype = retJson.getInt("extend_type");
						switch (etype) {
						case 2:
							Log.e(TAG, "update=" + "1.取消升级回调，发送升级命令");
							// The device answered the cancel command sent by updateDev or
							// cancelUpdate. With no cancel pending this starts the real update and
							// shows 0%; otherwise it clears the pending cancel and hides the
							// progress.
							if (!cancelUpdate) {
								CloudUtil.sendUpdateCmd(channelIndex);
								downProcessTV.setText("下载进度：0%");
								downProcessTV.setVisibility(View.VISIBLE);
							} else {
								cancelUpdate = false;
								Toast.makeText(JVCloudSetActivity.this, "取消下载成功!",
										Toast.LENGTH_LONG).show();
								downProcessTV.setVisibility(View.GONE);
							}
							break;
						case 4:// 下载进度
							int downProcess = retJson.getInt("extend_arg2");
							Log.e(TAG, "update=" + "2.下载进度=" + downProcess + "%");
							// Once 100% has been seen, further progress replies are ignored so
							// upload_ok is sent only once.
							if (downloadSuccess) {
								break;
							}
							// Below 100 it waits one second and asks again, so progress is polled
							// by reply-driven requests rather than a timer. For example, replies
							// 35 then 100 show 35% and then send upload_ok.
							if (100 > downProcess) {
								downloadSuccess = false;
								Thread.sleep(1000);
								CloudUtil.getDownloadProcess(channelIndex);
								downProcessTV.setText("下载进度：" + downProcess + "%");
							} else if (100 <= downProcess) {
								downloadSuccess = true;
								Log.e(TAG, "update=" + "3.下载完成，发送upload_ok命令");
								CloudUtil.sendUploadOKCmd(channelIndex);
							}
							break;
						case 3:// EX_UPLOAD_OK反馈
							Log.e(TAG, "update=" + "4.收到EX_UPLOAD_OK命令反馈，发送烧写命令");
							CloudUtil.sendWriteCmd(channelIndex);
							break;
						case 5:// 烧写进度
							Log.e(TAG, "update=" + "5.获取烧写进度命令");
							// extend_arg2 holds the total that write progress must reach; it is
							// stored so the case 6 replies can compare against it.
							fullWritePro = retJson.getInt("extend_arg2");
							downProcessTV.setText("烧写进度：" + 0 + "%");
							writeSuccess = false;
							CloudUtil.getWriteProcess(channelIndex);
							break;
						case 6:
							int writePro = retJson.getInt("extend_arg1");
							Log.e(TAG, "update=" + "6.烧写进度=" + writePro + "%");
							if (writeSuccess) {
								break;
							}
							// Keeps polling once a second while progress is below the total from
							// case 5; reaching or passing it marks the write done and shows the
							// restart dialog. For example with total 100, a reply of 60 polls
							// again and a reply of 100 ends.
							if (writePro < fullWritePro) {
								Thread.sleep(1000);
								writeSuccess = false;
								CloudUtil.getWriteProcess(channelIndex);
								downProcessTV.setText("烧写进度：" + writePro + "%");
							} else {
								// 等于提示烧写完成
								downProcessTV.setText("烧写进度：" + fullWritePro + "%");
								Thread.sleep(1000 / 5);
								Log.e(TAG, "update=" + "7.烧写完成");
								writeSuccess = true;
								restartDialog();
							}
							break;
						case 7:
							int writeResult = retJson.getInt("extend_arg1");
							Log.e(TAG, "update=" + "8.烧写进度=" + writeResult + "%");
							// Case 7 ends the write directly; the writeSuccess check stops a
							// second restart dialog if case 6 already finished it.
							if (writeSuccess) {
								break;
							}
							writeSuccess = true;
							downProcessTV.setText("烧写进度：" + fullWritePro);
							Thread.sleep(1000 / 5);
							Log.e(TAG, "update=" + "9.烧写完成");
							writeSuccess = true;
							restartDialog();
							break;
						case 8:
							int updateError = retJson.getInt("extend_arg1");
							Log.e(TAG, "update=" + "10烧写出错，错误值=" + updateError);
							// Result 1 shows success text, 3 reports that the device is already
							// current, and 2 or any other value shows the code as an error, both
							// in the progress view and as a toast.
							if (updateError == 1) {
								downProcessTV.setText("烧写成功");
							} else if (updateError == 2) {
								downProcessTV.setText("烧写出错，错误码=" + updateError);
								Toast.makeText(JVCloudSetActivity.this,
										"烧写出错，错误码=" + updateError,
										Toast.LENGTH_LONG).show();
							} else if (updateError == 3) {
								downProcessTV.setText("设备已经是最新版本，无需更新。");
								Toast.makeText(JVCloudSetActivity.this,
										"设备已经是最新版本，无需更新。",
										Toast.LENGTH_LONG).show();
							} else {
								downProcessTV.setText("烧写出错，错误码=" + updateError);
								Toast.makeText(JVCloudSetActivity.this,
										"烧写出错，错误码=" + updateError,
										Toast.LENGTH_LONG).show();
							}

							break;
						default:
							break;
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private boolean downloadSuccess = false;
	private boolean writeSuccess = false;
	private int fullWritePro = 0;
	private int effectFlag = 0;

	@Override
	protected void initSettings() {
		// Defaults to channel 0 when the starting intent has no channelIndex extra.
		channelIndex = getIntent().getIntExtra("channelIndex", 0);
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_cloud_device_set);
		alarmSetBtn = (Button) findViewById(R.id.alarm_set);
		alarmSetContentLayout = (LinearLayout) findViewById(R.id.alarm_set_content);
		alarmSetBtn.setOnClickListener(this);
		alarmTimeStartET = (EditText) findViewById(R.id.alarm_time_start);
		alarmTimeEndET = (EditText) findViewById(R.id.alarm_time_end);
		alarmSentivityET = (EditText) findViewById(R.id.alarm_sensitivity);
		alarmPushBtn = (CheckBox) findViewById(R.id.alarm_push_checkbox);
		alarmDetectionBtn = (CheckBox) findViewById(R.id.detection_checkbox);
		alarmSoundBtn = (CheckBox) findViewById(R.id.alarm_sound_checkbox);
		// All checkboxes share one listener that tells them apart by view id.
		alarmPushBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
		alarmDetectionBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
		alarmSoundBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);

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
		// The time field starts with the phone's current time; saveTime sends whatever text it
		// holds.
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
		downProcessTV = (TextView) findViewById(R.id.download_process);

		otherSetBtn = (Button) findViewById(R.id.other_set);
		otherSetContentLayout = (LinearLayout) findViewById(R.id.other_set_content);
		otherSetBtn.setOnClickListener(this);
		directionBtn = (CheckBox) findViewById(R.id.direction_checkbox);
		directionBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);

		// Runs after every widget and listener is in place, because its flag 80 reply fills the
		// whole screen through refreshSetUi.
		CloudUtil.requestAllSetData(channelIndex);
	}

	@Override
	protected void freeMe() {
	}

	@Override
	protected void saveSettings() {
	}

	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Skips changes made by refreshSetUi, where setChecked calls this listener.
			if (onlySetData) {
				return;
			}
			int id = buttonView.getId();
			if (id == R.id.alarm_push_checkbox) {
				CloudUtil.setDevSafeState(channelIndex, isChecked ? 1 : 0);
			} else if (id == R.id.detection_checkbox) {
				CloudUtil.setMotionDetection(channelIndex, isChecked ? 1 : 0);
			} else if (id == R.id.alarm_sound_checkbox) {
				CloudUtil.setDevAlarmSound(channelIndex, isChecked ? 1 : 0);
			} else if (id == R.id.bnsp_checkbox) {
				CloudUtil.setBSntp(channelIndex, isChecked ? 1 : 0);
			} else if (id == R.id.direction_checkbox) {
				// Sends the direction derived from the stored effectFlag together with the flag
				// itself, then asks for the current direction so the flag 8 reply updates
				// effectFlag and the checkbox.
				CloudUtil.rotateVideo(channelIndex, CloudUtil.getVideoDirection(effectFlag), effectFlag);
				CloudUtil.getCurrentVideoDirection(channelIndex);
			}
			// 更新配置
			CloudUtil.requestAllSetData(channelIndex);
		}
	};

	public void refreshSetUi(HashMap<String, String> setMap) {
		onlySetData = true;
		String alarmTime0 = CommonUtil.genStringValueByKey(setMap, "alarmTime0");
		// An empty alarm time becomes the whole day, so the split below always yields a start and
		// an end.
		if("".equalsIgnoreCase(alarmTime0)){
			alarmTime0 = "00:00:00-23:59:59";
		}
		// Expects one '-' between start and end, such as "08:00:00-18:00:00" giving "08:00:00" and
		// "18:00:00"; text without a '-' would leave arr with one element.
		String[] arr = alarmTime0.split("-");
		alarmTimeStartET.setText(arr[0]);
		alarmTimeEndET.setText(arr[1]);
		int bAlarmEnable = CommonUtil.genIntValueByKey(setMap, "bAlarmEnable");
		if (bAlarmEnable == 1) {
			alarmPushBtn.setChecked(true);
		} else {
			alarmPushBtn.setChecked(false);
		}
		int bMDEnable = CommonUtil.genIntValueByKey(setMap, "bMDEnable");
		if (bMDEnable == 1) {
			alarmDetectionBtn.setChecked(true);
		} else {
			alarmDetectionBtn.setChecked(false);
		}
		int nMDSensitivity = CommonUtil.genIntValueByKey(setMap, "nMDSensitivity");
		alarmSentivityET.setText("" + nMDSensitivity);
		int bAlarmSound = CommonUtil.genIntValueByKey(setMap, "bAlarmSound");
		if (bAlarmSound == 1) {
			alarmSoundBtn.setChecked(true);
		} else {
			alarmSoundBtn.setChecked(false);
		}
		int timezone = CommonUtil.genIntValueByKey(setMap, "timezone");
		// The zone spinner lists offsets from +12 down to -12, so index is 12 minus the offset:
		// zone 8 selects index 4 and zone -12 selects index 24.
		spTimeZone.setSelection(12 - timezone);// 12,11,.....,0.....,-11,-12
		int bSntp = CommonUtil.genIntValueByKey(setMap, "bSntp");
		if (bSntp == 1) {
			nbspBtn.setChecked(true);
		} else {
			nbspBtn.setChecked(false);
		}
		timeFormatIndex = CommonUtil.genIntValueByKey(setMap, "nTimeFormat");
		spTimeFormat.setSelection(timeFormatIndex);
		// The frame-interval setting exists only when the device reports bRecChFrameEnable;
		// otherwise supportChFrame keeps its last value.
		if (setMap.containsKey("bRecChFrameEnable")) {
			supportChFrame = true;
			chFrameTime = CommonUtil.genIntValueByKey(setMap, "chFrameSec");
			// Maps 4, 20 and 60 seconds to spinner positions 0, 1 and 2; any other value leaves
			// the current selection.
			if (chFrameTime == 4) {
				spChFrameMode.setSelection(0);
			} else if (chFrameTime == 20) {
				spChFrameMode.setSelection(1);
			} else if (chFrameTime == 60) {
				spChFrameMode.setSelection(2);
			}
		}
		recordModeSelectIndex = CommonUtil.genIntValueByKey(setMap, "storageMode");
		spRecordMode.setSelection(recordModeSelectIndex);

		String productType = CommonUtil.genStringValueByKey(setMap, "ProductType");
		String version = CommonUtil.genStringValueByKey(setMap, "Version");
		modelTV.setText(productType);
		versionTV.setText(version);
		// Cleared last so that only changes after this refresh reach the device.
		onlySetData = false;
	}

	public void refreshSDCardUi(HashMap<String, String> setMap) {
		int nSdcard = CommonUtil.genIntValueByKey(setMap, "nStorage");
		int nTotalSize = CommonUtil.genIntValueByKey(setMap, "nTotalSize");
		int nUsedSize = CommonUtil.genIntValueByKey(setMap, "nUsedSize");
		int nStatus = CommonUtil.genIntValueByKey(setMap, "nStatus");
		if (nSdcard == 1) {
			DecimalFormat df = new DecimalFormat("##0.00");
			DecimalFormat df1 = new DecimalFormat("##0.00");
			// Sizes are divided by 1024 to show GB; for example nTotalSize 30720 and nUsedSize
			// 7680 give 30.00GB, 7.50GB and 25.00%. A zero total makes the percent a double
			// division by zero, giving NaN or infinity rather than an exception.
			double totalSize = (float) (nTotalSize / 1024.0);
			double usedSize = (float) (nUsedSize / 1024.0);
			double percent = nUsedSize * 100.0 / nTotalSize;
			storageListTV.setText(df.format(totalSize) + "GB 存储卡");
			// nStatus is used directly as an index into array_sdcard_state1.
			storageStateTV.setText(getResources().getStringArray(R.array.array_sdcard_state1)[nStatus]);
			storageSituationTV.setText(df.format(usedSize) + "GB/" + df.format(totalSize) + "GB,已使用" + df1.format(percent) + "%");
		} else {
			Toast.makeText(JVCloudSetActivity.this, "设备未插入存储卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.alarm_set) {
			// Each header button toggles its section. Opening the system, storage and other
			// sections first sends a query whose reply (flags 20, 7 and 8) fills that section.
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
				CloudUtil.getUserInfo(channelIndex);
				systemSetContentLayout.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.storage_set) {
			if (storageSetContentLayout.getVisibility() == View.VISIBLE) {
				storageSetContentLayout.setVisibility(View.GONE);
			} else {
				CloudUtil.requestSDCardState(channelIndex);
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
				CloudUtil.getCurrentVideoDirection(channelIndex);
				otherSetContentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void saveAlarmTime(View view) {
		String alarmTimeStart = alarmTimeStartET.getText().toString();
		String alarmTimeEnd = alarmTimeEndET.getText().toString();
		// Sends the two fields as typed; the requestAllSetData call after it shows what the device
		// actually stored.
		CloudUtil.setAlarmTime(channelIndex, alarmTimeStart, alarmTimeEnd);
		// 更新配置
		CloudUtil.requestAllSetData(channelIndex);
	}

	public void saveSensitiveTime(View view) {
		// Empty or non-numeric text throws NumberFormatException here. It is caught, and nothing
		// is sent.
		int nMDSensitivity;
		try {
			nMDSensitivity = Integer.parseInt(alarmSentivityET.getText()
					.toString());
		} catch (NumberFormatException e) {
			Toast.makeText(JVCloudSetActivity.this, "灵敏度格式错误", Toast.LENGTH_LONG)
					.show();
			return;
		}
		CloudUtil.setMDSensitivity(channelIndex, nMDSensitivity);
		// 更新配置
		CloudUtil.requestAllSetData(channelIndex);
	}

	public void saveTime(View view) {
		// The toast appears before the command is sent and does not wait for any reply; the chosen
		// format index comes from the format spinner.
		Toast.makeText(JVCloudSetActivity.this, "时间设置成功！", Toast.LENGTH_LONG)
				.show();
		CloudUtil.setDeviceTime(channelIndex, timeFormatIndex, mobileTimeET
				.getText().toString());
	}

	public void formatSDCard(View view) {
		Log.e(TAG, "recordModeSelectIndex=" + recordModeSelectIndex);

		// The device's flag 6 reply triggers the card-state refresh and the success toast in
		// onHandler.
		CloudUtil.formatSDCard(channelIndex);
	}

	public void restartDevice(View view) {

		Toast.makeText(JVCloudSetActivity.this, "设备重启", Toast.LENGTH_LONG)
				.show();
		CloudUtil.restartDev(channelIndex);
		// Closes the screen right after the restart command.
		this.finish();
	}

	public void resetDevice(View view) {
		Toast.makeText(JVCloudSetActivity.this, "设备重置", Toast.LENGTH_LONG)
				.show();
		CloudUtil.restartDev(channelIndex);
	}

	private String userName;
	private String userDescription;
	private int userPower;

	public void modifyPwd(View view) {
		// Always uses the admin account, with the description and power found by the flag 20 user
		// list, so the system section must have been opened to load them first.
		CloudUtil.modifyDevPass(channelIndex, "admin", newPwdET
				.getText().toString(), userDescription, userPower);
	}

	private boolean cancelUpdate = false;

	public void updateDev(View view) {
		// Resets the update state, then sends a cancel command; its extend_type 2 reply, with
		// cancelUpdate false, sends the actual update command.
		updateDevice = true;
		cancelUpdate = false;
		downloadSuccess = false;
		CloudUtil.sendCancelUpdateCmd(channelIndex);
	}

	public void cancelUpdate(View view) {
		updateDevice = false;
		// Clears updateDevice, so onHandler ignores all later flag 0 replies, including further
		// progress.
		cancelUpdate = true;
		CloudUtil.sendCancelUpdateCmd(channelIndex);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores selections while refreshSetUi is filling the spinners.
		if (onlySetData) {
			return;
		}

		int spinnerItemId = parent.getId();
		if (spinnerItemId == R.id.src_zone_spinner) {
			// -12.......0.....12
			int timeZone = 12 - position;
			CloudUtil.setDeviceTimeZone(channelIndex, timeZone);
		} else if (spinnerItemId == R.id.src_type_spinner) {
			// The format is only stored here and sent later by saveTime.
			timeFormatIndex = position;
		} else if (spinnerItemId == R.id.storage_recordmode_spinner) {
			// The frame selector is hidden for every mode and shown again only for position 3.
			chFrameLayout.setVisibility(View.GONE);
			if (position == 0) {
				// Position 0 sends mode 0 with the frame time when the device supports frame
				// intervals; without that support it stops card recording instead.
				if (supportChFrame) {
					CloudUtil.changeSDCardRecordMode(channelIndex, 0,
							chFrameTime);
				} else {
					CloudUtil.stopSDCardRecord(channelIndex);// 停止录像
				}
			} else if (1 == position) {
				CloudUtil.changeSDCardRecordMode(channelIndex, 1,
						chFrameTime);
			} else if (2 == position) {
				CloudUtil.changeSDCardRecordMode(channelIndex, 2,
						chFrameTime);
			} else if (3 == position) {
				chFrameLayout.setVisibility(View.VISIBLE);
				CloudUtil.changeSDCardRecordMode(channelIndex, 3,
						chFrameTime);
			}
			// 更新配置
			CloudUtil.requestAllSetData(channelIndex);
			// 更新存储卡信息
			CloudUtil.requestSDCardState(channelIndex);
		} else if (spinnerItemId == R.id.storage_chframe_spinner) {
			// Maps the spinner position through array_ch_frame to a frame time in seconds and
			// sends it with mode 3 right away.
			chFrameTime = getResources()
					.getIntArray(R.array.array_ch_frame)[position];
			CloudUtil.changeSDCardRecordMode(channelIndex, 3,
					chFrameTime);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void restartDialog() {
		// Shown when writing finishes; cancel only closes the dialog, while the positive button
		// sends a reboot command for this channel.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("设备升级成功");
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 什么都不做
						dialog.dismiss();
					}
				});

		builder.setPositiveButton("立即重启",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CloudUtil.reBootDevice(channelIndex);
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
