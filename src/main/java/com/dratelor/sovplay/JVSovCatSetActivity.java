/*
 * Shows and changes a device's settings over the channel passed as the "window" intent extra.
 * Requests go out through SovUtil calls, and the replies come back through onNotify and the
 * handler into onHandler. initUi binds every view and then asks for all settings at once. The
 * reply, nCmd 2, goes to analyzeAll, which copies the values into fields and controls while
 * setStateOnly keeps the change listeners from sending them back. User actions send "key=value;"
 * set strings. A switch field changes only when a reply with a non-zero result arrives. The
 * firmware update is a chain of requests driven by nCmd 5 replies, including a one-second progress
 * poll.
 */
package com.dratelor.sovplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratelor.CommonUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.demo.R;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONObject;

public class JVSovCatSetActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	private static final String TAG = "JVSovCatSetActivity";
	/** 通道 */
	private int window = 0;
	/** 是否只是获取、显示状态，不是设置最新选择的配置。true：只显示 false：设置 */
	private boolean setStateOnly;
	/** 显示 */
	private Button displayBtn;
	private RelativeLayout displayRL;
	/** 响铃亮屏 */
	private Button ringAndLCDBtn;
	/**
	 * Holds 0 or 1 as last reported, or -1 when the key was missing. The labels set by analyzeAll
	 * treat every value other than 0 as on.
	 */
	private int ringAndLCD;
	/** 唤醒时长 */
	private RadioGroup wakeTimeRG;
	/**
	 * Seconds sent as nLCDShowTime: 15, 60, 120 or 180, or -2 for the fifth option. It stays -1
	 * until the device reply.
	 */
	private int wakeTime = -1;
	/** 语言选择 */
	private RadioGroup languageRG;
	private int language;
	/** 背光补偿 */
	private Button wdrBtn;
	private int wdr;
	/** 时间 */
	private Button timeBtn;
	private RelativeLayout timeRL;
	/** 网络校时 */
	private Button sntpBtn;
	private int sntp;
	/** 手机设定时间 */
	private EditText setTimeET;
	private Button setTimeBtn;
	/** 时区 */
	private Spinner timeZoneSpinner;
	/**
	 * Spinner position, not the device value: position = 12 - nTimeZone.
	 */
	private int timeZone;
	/** 智能 */
	private Button intelligentBtn;
	private RelativeLayout intelligentRL;
	/** 被动红外 */
	private Button pirBtn;
	private int pirEnable;
	/** 被动红外时长 */
	private RadioGroup pirTimeRG;
	/**
	 * After analyzeAll this holds the device index (0 to 2, or -1). After the user picks a radio
	 * button it holds seconds (5, 10 or 15), which onCheckedChanged converts back.
	 */
	private int mPirTime;
	/** 人形检测 */
	private RadioGroup bodyModeRG;
	private int bodyMode;
	/** 防拆报警 */
	private Button mCoverAlarmBtn;
	/** 告警输出 */
	private Button alarmSoundOutBtn;
	private int alarmSoundOutEnable;
	/** 是否防拆报警 */
	private int mCoverAlarmEnable;
	/** 存储 */
	private Button storageBtn;
	private RelativeLayout storageRL;
	private TextView storageInfoTV;
	/** 存储 —— 格式化 */
	private Button formatSDCard;
	/** 修改密码 */
	private EditText newPwdET;
	/** 关于 */
	private Button aboutBtn;
	private RelativeLayout aboutRL;
	/** 关于 —— 猫眼信息 */
	private Button aboutCatBtn;
	/**
	 * Built by analyzeAll; each nCmd 19 packet 4 reply appends an IP line.
	 */
	private String aboutCatInfo = "";
	/** 关于 —— 重启猫眼 */
	private Button restartCatBtn;
	/** 关于 —— 重置猫眼 */
	private Button resetCatBtn;
	/** 关于 —— 开始升级 */
	private Button startUpdate;
	/** 关于 —— 取消升级 */
	private Button cancelUpdate;
	/** 升级进度 */
	private TextView downloadProTV;

	@Override
	protected void initSettings() {
		window = this.getIntent().getIntExtra("window", 0);
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_sov_device_set);

		displayBtn = findViewById(R.id.display_set);
		displayBtn.setOnClickListener(this);
		displayRL = findViewById(R.id.display_content);
		ringAndLCDBtn = findViewById(R.id.ringandlcd_switch);
		ringAndLCDBtn.setOnClickListener(this);
		wakeTimeRG = findViewById(R.id.wake_time_group);
		// The RadioGroups also get the click listener, but onClick has no branch for their ids, so
		// only onCheckedChanged acts on them.
		wakeTimeRG.setOnClickListener(this);
		wakeTimeRG.setOnCheckedChangeListener(this);
		languageRG = findViewById(R.id.language_group);
		languageRG.setOnClickListener(this);
		languageRG.setOnCheckedChangeListener(this);
		wdrBtn = findViewById(R.id.wdr_switch);
		wdrBtn.setOnClickListener(this);

		timeBtn = findViewById(R.id.time);
		timeBtn.setOnClickListener(this);
		timeRL = findViewById(R.id.time_content);
		sntpBtn = findViewById(R.id.time_sntp);
		sntpBtn.setOnClickListener(this);
		setTimeET = findViewById(R.id.set_time_edittext);
		// Prefilled with the phone's current time from CommonUtil; set_time_btn sends whatever
		// text is in the field.
		setTimeET.setText(CommonUtil.getCurrentTime());
		setTimeBtn = findViewById(R.id.set_time_btn);
		setTimeBtn.setOnClickListener(this);
		timeZoneSpinner = findViewById(R.id.time_zone_spinner);
		timeZoneSpinner.setOnItemSelectedListener(this);

		intelligentBtn = findViewById(R.id.intelligent);
		intelligentBtn.setOnClickListener(this);
		intelligentRL = findViewById(R.id.intelligent_content);
		pirBtn = findViewById(R.id.pir_btn);
		pirBtn.setOnClickListener(this);
		pirTimeRG = findViewById(R.id.pir_time_group);
		pirTimeRG.setOnClickListener(this);
		pirTimeRG.setOnCheckedChangeListener(this);
		bodyModeRG = findViewById(R.id.body_mode_group);
		bodyModeRG.setOnClickListener(this);
		bodyModeRG.setOnCheckedChangeListener(this);
		mCoverAlarmBtn = findViewById(R.id.alarm_cover_btn);  // 防拆报警开关
		mCoverAlarmBtn.setOnClickListener(this);
		alarmSoundOutBtn = findViewById(R.id.alarm_sound_out_btn);
		alarmSoundOutBtn.setOnClickListener(this);

		storageBtn = findViewById(R.id.storage);
		storageBtn.setOnClickListener(this);
		storageRL = findViewById(R.id.storage_content);
		storageInfoTV = findViewById(R.id.storage_info);
		formatSDCard = findViewById(R.id.storage_format_btn);
		formatSDCard.setOnClickListener(this);

		newPwdET = findViewById(R.id.new_pwd);

		aboutBtn = findViewById(R.id.about);
		aboutBtn.setOnClickListener(this);
		aboutRL = findViewById(R.id.about_content);
		aboutCatBtn = findViewById(R.id.cat_info);
		aboutCatBtn.setOnClickListener(this);
		restartCatBtn = findViewById(R.id.cat_restart);
		restartCatBtn.setOnClickListener(this);
		resetCatBtn = findViewById(R.id.cat_reset);
		resetCatBtn.setOnClickListener(this);
		startUpdate = findViewById(R.id.start_update);
		startUpdate.setOnClickListener(this);
		cancelUpdate = findViewById(R.id.cancel_update);
		cancelUpdate.setOnClickListener(this);
		downloadProTV = findViewById(R.id.download_process);

		// Must come after all views are bound, because the reply reaches analyzeAll, which writes
		// to these controls.
		SovUtil.getStreamCatDataAll(window);
	}

	@Override
	public void onNotify(int what, int arg1, int arg2, Object extraInfo) {
		// Forwards to the handler so the reply is processed in onHandler on the handler's thread,
		// where views and Toasts are touched.
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, extraInfo));
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object extraInfo) {
		switch (what) {
			// For 211, any arg2 other than 1 closes the screen.
			case 211: {
				if (arg2 != 1) {
					finish();
				}
			}
			break;
			case 214: {
				try {
					// Every 214 payload must carry data, nCmd, nPacketType, result and reason. A
					// missing key throws, and the catch below shows the parse-error Toast.
					JSONObject streamInfo = new JSONObject(extraInfo.toString());
					String data = streamInfo.getString("data");
					int nCmd = streamInfo.getInt("nCmd");
					int nPacketType = streamInfo.getInt("nPacketType");
					int result = streamInfo.getInt("result");
					String reason = streamInfo.getString("reason");
					Log.e(TAG, "nPacketType=" + nPacketType + "；nCmd=" + nCmd + "；obj=" + extraInfo.toString());

					switch (nCmd) {
						case 2:
							// nCmd 2 answers getStreamCatDataAll; data is a nested JSON string,
							// parsed again with fastjson.
							analyzeAll(com.alibaba.fastjson.JSONObject.parseObject(data));
							break;
						// Set replies here follow one rule: result 0 is shown as failure, and any
						// other value as success.
						case 3:
							if (nPacketType == 2) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
								}
							} else if (nPacketType == 3) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
								}
							} else if (nPacketType == 5) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
									// Reply to the sntp switch. The click sent the opposite value
									// without touching sntp, so the field flips only here, on
									// success: with result 1, 0 becomes 1 and 1 becomes 0.
									sntp = (sntp + result) % 2;
									sntpBtn.setText(sntp != 0 ? "开" : "关");
								}
							}
							break;
						case 5: {
							switch (nPacketType) {
								case 1: { // 请求升级
									Log.e(TAG, getLocalClassName() + "--请求设备升级回调result=" + result);
									if (1 == result) {
										// The device accepted the update request. The download
										// command sent next is answered as packet type 2.
										SovUtil.cmdStreamCatUpdateDownload(window);
									} else {
										new AlertDialog.Builder(this).setTitle("设备升级")
												.setMessage(reason)
												.setPositiveButton(getString(R.string.cancel), new DialogInterface
														.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												}).create().show();
									}
									break;
								}
								case 2: { // 开始下载
									Log.e(TAG, getLocalClassName() + "--收到设备开始下载升级文件回调result=" + result);
									if (1 == result) {
										// nParam is the percentage. The progress request sent here
										// starts the packet type 4 loop below.
										int progress = streamInfo.getInt("nParam");
										downloadProTV.setText("下载进度：" + progress + "%");
										SovUtil.cmdStreamCatUpdateProgress(window);
									} else {
										Toast.makeText(this, "获取升级进度失败，reason：" + reason,
												Toast.LENGTH_SHORT).show();
									}
									break;
								}
								case 3: { // 取消升级
									Toast.makeText(this, "取消升级成功！", Toast.LENGTH_SHORT).show();
									break;
								}
								case 4: { // 设备上传下载进度
									int nParam = streamInfo.getInt("nParam");
									Log.e(TAG, getLocalClassName() + "--收到升级进度 " + nParam);
									// Progress of 100 or more ends the polling and asks the device
									// to flash. Below 100, the next poll is posted one second
									// later. Each poll reply comes back here as packet type 4.
									if (nParam >= 100) {
										downloadProTV.setText("下载完成，发送烧写命令；" + nParam + "%");
										SovUtil.cmdStreamCatUpdateFirmUp(window);
									} else {
										downloadProTV.setText("下载进度：" + nParam + "%");
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												SovUtil.cmdStreamCatUpdateProgress(window);
											}
										}, 1000);
									}
									break;
								}
								case 5: { // 设备已收到升级命令，开始烧写
									int nParam = streamInfo.getInt("nParam");
									Log.e(TAG, getLocalClassName() + "--烧写 errorCode=" + nParam);
									if (1 == result) {
										Log.e(TAG, getLocalClassName() + "--开始烧写，升级过程结束");
										// Confirms the flash; the device then reports packet type
										// 6.
										SovUtil.cmdStreamCatUpdateFirmUpStart(window);
										downloadProTV.setText("开始烧写...");
									} else {
										downloadProTV.setText("烧写出错，错误码：" + nParam);
									}
									break;
								}
								case 6: { // 设备已开始烧写
									downloadProTV.setText("开始烧写，请勿断电！result=" + result);
									break;
								}
								default:
									break;
							}
							break;
						}
						case 6: {
							if (nPacketType == 5) {
								// Reply to storage_format_btn; only packet type 5 is acknowledged,
								// and result is not checked.
								Toast.makeText(this, "格式成功", Toast.LENGTH_SHORT).show();
							}
							break;
						}
						case 7: {
							if (nPacketType == 7) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
									// Same reply-driven flip as for sntp, here for the WDR switch;
									// packets 3 and 6 only show the result.
									wdr = (wdr + result) % 2;
									wdrBtn.setText(wdr != 0 ? "开" : "关");
								}
							} else if (nPacketType == 3) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
								}
							} else if (nPacketType == 5) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
									// Packet 5 flips the ring-and-screen switch: state 0 with
									// result 1 gives (0 + 1) % 2 = 1.
									ringAndLCD = (ringAndLCD + result) % 2;
									ringAndLCDBtn.setText(ringAndLCD != 0 ? "开" : "关");
								}
							} else if (nPacketType == 6) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
								}
							}
							break;
						}
						case 8: {
							if (nPacketType == 3) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
									// Packet 3 flips the PIR switch, 8 the alarm sound output and
									// 10 the cover alarm, each as (state + result) % 2.
									pirEnable = (pirEnable + result) % 2;
									pirBtn.setText(pirEnable != 0 ? "开" : "关");
								}
							} else if (nPacketType == 5) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
								}
							} else if (nPacketType == 8) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
									alarmSoundOutEnable = (alarmSoundOutEnable + result) % 2;
									alarmSoundOutBtn.setText(alarmSoundOutEnable != 0 ? "开" : "关");
								}
							} else if (nPacketType == 9) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
								}
							} else if (nPacketType == 10) {
								if (result == 0) {
									Toast.makeText(this, "设置失败，reason：" + reason, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(this, "设置成功，reason：" + reason, Toast.LENGTH_SHORT).show();
									mCoverAlarmEnable = (mCoverAlarmEnable + result) % 2;
									mCoverAlarmBtn.setText(mCoverAlarmEnable != 0 ? "开" : "关");
								}
							}
							break;
						}
						case 19: {
							if (1 == result) {
								if (nPacketType == 4) {
									// Reply to cat_info, appended to the text from analyzeAll.
									// Each click adds one more IP line until the next nCmd 2
									// rebuilds the text. Type 4 makes createDialog take no action
									// on confirm.
									aboutCatInfo += "\n猫眼IP：" + data;
									createDialog("关于猫眼", aboutCatInfo, 4);
								} else if (nPacketType == 5) {
									JSONObject storageInfo = new JSONObject(data);
									int nUsedSize = storageInfo.getInt("nUsedSize");
									int nTotalSize = storageInfo.getInt("nTotalSize");
									// A negative total means no storage device was found.
									if (nTotalSize < 0) {
										storageInfoTV.setText("未发现存储设备");
									} else {
										DecimalFormat df = new DecimalFormat("##0.00");
										// Both sizes are divided by 1024 and printed with two
										// decimals: nUsedSize 1536 and nTotalSize 4096 give 1.50
										// used and 2.50 free.
										String gb = "已用容量  " + df.format(nUsedSize / 1024f) + "GB" +
												"\n剩余容量  " + df.format((nTotalSize - nUsedSize) / 1024f) + "GB";
										storageInfoTV.setText(gb);
									}
								}
							} else {
								Toast.makeText(this, "猫眼IP获取失败，reason：" + reason, Toast.LENGTH_SHORT).show();
							}
							break;
						}
						case 21: {
							if (nPacketType == 4) {
								if (result == 1) {
									// Reply to modifyPwd; only result 1 counts as success.
									Toast.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(this, "密码修改失败，result=" + result, Toast.LENGTH_LONG).show();
								}
							}
							break;
						}
						default:
							break;
					}

				} catch (Exception e) {
					// Catches JSON errors and also any runtime exception thrown while the branches
					// above update views.
					e.printStackTrace();
					Toast.makeText(JVSovCatSetActivity.this, "Json数据解析错误", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			default:
				break;
		}
	}

	private void analyzeAll(com.alibaba.fastjson.JSONObject all) {
		// Guard on: each RadioGroup.check below calls onCheckedChanged, which must not send the
		// values back to the device.
		setStateOnly = true;
		/* 响铃亮屏 */
		ringAndLCD = (all.containsKey("nRingAndLCD")) ? (all.getInteger("nRingAndLCD")) : (-1);
		ringAndLCDBtn.setText(ringAndLCD == 0 ? "关" : "开");
		/* 状态保持时长 */
		wakeTime = (all.containsKey("nLCDShowTime")) ? (all.getInteger("nLCDShowTime")) : (-1);
		setWakeTime(wakeTime);
		/* 语言选择 */
		language = (all.containsKey("nLanguage")) ? (all.getInteger("nLanguage")) : (-1);
		setLanguage(language);
		/* 背光补偿 */
		wdr = (all.containsKey("bEnableWdr")) ? (all.getInteger("bEnableWdr")) : (-1);
		wdrBtn.setText(wdr == 0 ? "关" : "开");
		/* 网络校时 */
		sntp = all.getInteger("bSntp");
		sntpBtn.setText(sntp == 0 ? "关" : "开");
		/* 时区 */
		timeZone = 12 - all.getInteger("nTimeZone");
		timeZoneSpinner.setSelection(timeZone);
		/* 被动红外 */
		pirEnable = all.getInteger("bPirEnable");
		pirBtn.setText(pirEnable == 0 ? "关" : "开");
		/* 被动红外时长 */
		mPirTime = (all.containsKey("PirTime")) ? (all.getInteger("PirTime")) : (-1);
		// Device index to seconds: PirTime 0, 1 and 2 give 5, 10 and 15. A missing key gives -1
		// and so 0, which checks no button.
		setPirTime(5 * (mPirTime + 1));
		/* 人形检测 */
		bodyMode = (all.containsKey("bMDetect")) ? (all.getInteger("bMDetect")) : (-1);
		setBodyMode(bodyMode);
		/* 告警输出 */
		alarmSoundOutEnable = (all.containsKey("bFriendAlarmEnable")) ? (all.getInteger("bFriendAlarmEnable")) : -1;
		alarmSoundOutBtn.setText(alarmSoundOutEnable == 0 ? "关" : "开");
		/* 防拆报警 */
		mCoverAlarmEnable = (all.containsKey("bCoverEn")) ? (all.getInteger("bCoverEn")) : -1;
		// Labelled with != 0 instead of == 0, which gives the same result: -1 also reads as on.
		mCoverAlarmBtn.setText(mCoverAlarmEnable != 0 ? "开" : "关");
		/* 关于猫眼 */
		aboutCatInfo = "电量：" + all.getString("nBatteryVal") + "%\n";
		aboutCatInfo += "版本：" + all.getString("Version") + "\n";
		aboutCatInfo += "电话：" + all.getString("CustomerService") + "\n";
		aboutCatInfo += "网站：" + all.getString("WebSite") + "\n";

		// Guard off; reached only when no read above threw.
		setStateOnly = false;
	}

	private void setWakeTime(int time) {
		// Any value not listed, including -1, leaves the group's selection as it is.
		switch (time) {
			case -2:
				wakeTimeRG.check(R.id.wake_time_5);
				break;
			case 15:
				wakeTimeRG.check(R.id.wake_time_1);
				break;
			case 60:
				wakeTimeRG.check(R.id.wake_time_2);
				break;
			case 120:
				wakeTimeRG.check(R.id.wake_time_3);
				break;
			case 180:
				wakeTimeRG.check(R.id.wake_time_4);
				break;
			default:
				break;
		}
	}

	private void setLanguage(int language) {
		switch (language) {
			case 0:
				languageRG.check(R.id.language_ch);
				break;
			case 1:
				languageRG.check(R.id.language_en);
				break;
			default:
				break;
		}
	}

	/**
	 * time is in seconds (5, 10 or 15), not the device index.
	 */
	private void setPirTime(int time) {
		switch (time) {
			case 5:
				pirTimeRG.check(R.id.pir_time_1);
				break;
			case 10:
				pirTimeRG.check(R.id.pir_time_2);
				break;
			case 15:
				pirTimeRG.check(R.id.pir_time_3);
				break;
			default:
				break;
		}

	}

	private void setBodyMode(int bodyMode) {
		switch (bodyMode) {
			case 0:
				bodyModeRG.check(R.id.body_mode_1);
				break;
			case 1:
				bodyModeRG.check(R.id.body_mode_2);
				break;
			default:
				break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch maps the checked id to the device value and sends it only outside
		// analyzeAll. An unmatched id keeps the previous value, which is then sent again.
		if (group.getId() == R.id.language_group) {
			if (checkedId == R.id.language_ch) {
				language = 0;
			} else if (checkedId == R.id.language_en) {
				language = 1;
			}
			if (!setStateOnly) {
				String msg = String.format("nLanguage=%d;", language);
				SovUtil.setStreamLanguage(window, msg);
			}
		} else if (group.getId() == R.id.pir_time_group) {
			if (checkedId == R.id.pir_time_1) {
				mPirTime = 5;
			} else if (checkedId == R.id.pir_time_2) {
				mPirTime = 10;
			} else if (checkedId == R.id.pir_time_3) {
				mPirTime = 15;
			}
			if (!setStateOnly) {
				// Seconds back to the device index: 10 gives 10 / 5 - 1 = 1.
				String msg = String.format("PirTime=%d;", mPirTime / 5 - 1);
				SovUtil.setStreamPirTime(window, msg);
			}
		} else if (group.getId() == R.id.body_mode_group) {
			if (checkedId == R.id.body_mode_1) {
				bodyMode = 0;
			} else if (checkedId == R.id.body_mode_2) {
				bodyMode = 1;
			}
			if (!setStateOnly) {
				String msg = String.format("bMDetect=%d;", bodyMode);
				SovUtil.setStreamMDetect(window, msg);
			}
		} else if (group.getId() == R.id.wake_time_group) {
			if (checkedId == R.id.wake_time_1) {
				wakeTime = 15;
			} else if (checkedId == R.id.wake_time_2) {
				wakeTime = 60;
			} else if (checkedId == R.id.wake_time_3) {
				wakeTime = 120;
			} else if (checkedId == R.id.wake_time_4) {
				wakeTime = 180;
			} else if (checkedId == R.id.wake_time_5) {
				// The fifth option maps to -2, the same value setWakeTime maps back to
				// wake_time_5.
				wakeTime = -2;
			}
			if (!setStateOnly) {
				String msg = String.format("nLCDShowTime=%d;", wakeTime);
				SovUtil.setStreamSuspentTime(window, msg);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ringandlcd_switch) {
			// Switch clicks send the opposite of the stored state without changing it; onHandler
			// flips the field when the reply arrives. Example: ringAndLCD 1 sends nRingAndLCD=0,
			// and -1 also sends 0.
			String ringLCD = String.format("nRingAndLCD=%d;", (ringAndLCD + 1) % 2);
			SovUtil.setStreamRingAndLCD(window, ringLCD);
		} else if (id == R.id.wdr_switch) {
			String strWDR = String.format("bEnableWdr=%d;", (wdr + 1) % 2);
			SovUtil.setStreamWDR(window, strWDR);
		} else if (id == R.id.time_sntp) {
			String strSntp = String.format("bSntp=%d;", (sntp + 1) % 2);
			SovUtil.setStreamCatSntp(window, strSntp);
		} else if (id == R.id.set_time_btn) {
			// Manual time is refused while sntp is 1; any other value lets the request go.
			if (sntp == 1) {
				Toast.makeText(JVSovCatSetActivity.this, "网络校时开启时不能手动设置时间，如需手动设置时间，请先关闭网络校时。", Toast.LENGTH_SHORT).show();
			} else {
				SovUtil.setStreamCatTime(window, setTimeET.getText().toString());
			}
		} else if (id == R.id.pir_btn) {
			String pir = String.format(Locale.CHINA, "bPirEnable=%d", (pirEnable + 1) % 2);
			SovUtil.setStreamPirEnable(window, pir);
		} else if (id == R.id.alarm_sound_out_btn) {
			String szIsEnable = String.format("bFriendAlarmEnable=%d;", (alarmSoundOutEnable + 1) % 2);
			SovUtil.setStreamFriendAlarmEnable(window, szIsEnable);
		} else if (id == R.id.alarm_cover_btn) {
			String szIsEnable = String.format("bCoverEn=%d;", (mCoverAlarmEnable + 1) % 2);
			SovUtil.setStreamCoverAlarmEnable(window, szIsEnable);
		} else if (id == R.id.storage_format_btn) {
			// Sent immediately, with no confirmation dialog; the acknowledgement is nCmd 6 packet
			// 5.
			SovUtil.setStreamSDFormat(window);
		} else if (id == R.id.cat_info) {
			// The IP reply, nCmd 19 packet 4, opens the about dialog.
			SovUtil.getStreamCatDevIP(window);
		} else if (id == R.id.cat_restart) {
			// Restart and reset are sent only after the dialog's confirm button; orderType picks
			// which one.
			createDialog("关于猫眼", "重启猫眼？", 1);
		} else if (id == R.id.cat_reset) {
			createDialog("关于猫眼", "重置猫眼？", 2);
		} else if (id == R.id.display_set) {
			// Each section header toggles its content between GONE and VISIBLE; INVISIBLE is
			// treated like VISIBLE and hidden.
			if (displayRL.getVisibility() == View.GONE) {
				displayRL.setVisibility(View.VISIBLE);
			} else {
				displayRL.setVisibility(View.GONE);
			}
		} else if (id == R.id.time) {
			if (timeRL.getVisibility() == View.GONE) {
				timeRL.setVisibility(View.VISIBLE);
			} else {
				timeRL.setVisibility(View.GONE);
			}
		} else if (id == R.id.intelligent) {
			if (intelligentRL.getVisibility() == View.GONE) {
				intelligentRL.setVisibility(View.VISIBLE);
			} else {
				intelligentRL.setVisibility(View.GONE);
			}
		} else if (id == R.id.storage) {
			if (storageRL.getVisibility() == View.GONE) {
				// Storage info is requested each time the section opens; nCmd 19 packet 5 fills
				// storageInfoTV.
				SovUtil.getStreamCatStorage(window);
				storageRL.setVisibility(View.VISIBLE);
			} else {
				storageRL.setVisibility(View.GONE);
			}
		} else if (id == R.id.about) {
			if (aboutRL.getVisibility() == View.GONE) {
				aboutRL.setVisibility(View.VISIBLE);
			} else {
				aboutRL.setVisibility(View.GONE);
			}
		// 升级
		} else if (id == R.id.start_update) {
			// Starts the update chain; the reply arrives as nCmd 5 packet 1.
			SovUtil.cmdStreamCatUpdateInfo(window);
		} else if (id == R.id.cancel_update) {
			// The cancel reply, nCmd 5 packet 3, is always shown as success.
			SovUtil.cmdStreamCatUpdateCancel(window);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.time_zone_spinner) {
			// Skips the zone that analyzeAll last read from the device or that was last sent, so the
			// selection made there is not sent back as a set command.
			if (timeZone == position) {
				return;
			}
			timeZone = position;
			// Position back to device zone, the inverse of analyzeAll: position 4 sends
			// nTimeZone=8.
			int zone = 12 - position;
			String strZone = String.format("nTimeZone=%d", zone);
			SovUtil.setStreamCatZone(window, strZone);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private void createDialog(String title, String msg, final int orderType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		//设置标题
		builder.setTitle(title);
		//设置内容
		builder.setMessage(msg);
		//设置确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Types 1 and 2 send a command. Any other type, such as 4 for the about info, only
				// closes the dialog.
				switch (orderType) {
					case 1:
						SovUtil.streamRestart(window);
						break;
					case 2:
						SovUtil.streamReset(window);
						break;
				}
				dialog.dismiss();
			}
		});
		//设置取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		//创建显示对话框
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void modifyPwd(View view) {
		// Sends the new password text for user admin as typed, with no check on length or
		// emptiness; the result arrives as nCmd 21 packet 4.
		SovUtil.modifyStreamUserInfo(window, "admin", newPwdET.getText().toString());
	}

	@Override
	protected void saveSettings() {

	}

	@Override
	protected void freeMe() {

	}
}
