/*
 * Reads the window, channel and credentials from the intent, then builds the screen and requests
 * the current image settings. Every SDK callback is queued to the main thread. onHandler closes
 * the page when the link is lost, and otherwise parses only 225 replies and dispatches on their
 * method. The flip checkbox does nothing until an image_get_param reply supplies otherInfo, and
 * the stored password changes only after the device confirms the new one.
 */
package com.dratelor.cloud2play;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dratelor.base.BaseActivity;
import com.dratelor.bean2.DevSetCallBack;
import com.dratelor.bean2.OtherSetInfo;
import com.dratelor.demo.R;

/**
 * 云视通2.0设备设置：画面翻转（镜像+上下翻转）和修改设备密码。设备的回复以 225 到达。
 */
public class JVCloud2SetActivity extends BaseActivity {

	private int windowIndex;
	private int channelId;
	private String devUserName;
	private String devPassWord;
	private CheckBox flipBox;
	private EditText newPwdET;
	private OtherSetInfo otherInfo;
	/** 正在显示设备的值，不是用户的改动 */
	private boolean onlySetData;

	@Override
	protected void initSettings() {
		Intent intent = getIntent();
		windowIndex = intent.getIntExtra("windowIndex", 0);
		channelId = intent.getIntExtra("channelId", 0);
		devUserName = intent.getStringExtra("devUserName");
		devPassWord = intent.getStringExtra("devPassWord");
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_cloud2_set);
		newPwdET = (EditText) findViewById(R.id.new_pwd);
		flipBox = (CheckBox) findViewById(R.id.direction_checkbox);
		flipBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 设备的图像设置回来之前不能改。
				if (onlySetData || otherInfo == null) {
					return;
				}
				// One checkbox drives both mirror and vertical flip, so ticking it sets both to
				// true and sends the whole Result back.
				otherInfo.getResult().setBEnableMI(isChecked);
				otherInfo.getResult().setBEnableST(isChecked);
				Cloud2Util.octSetOtherSet(windowIndex, channelId,
						JSON.toJSONString(otherInfo.getResult()), devUserName, devPassWord);
			}
		});
		Cloud2Util.octGetOtherSet(windowIndex, channelId, devUserName, devPassWord);
	}

	public void modifyPwd(View view) {
		String newPwd = newPwdET.getText().toString();
		if (newPwd.length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// 用当前密码验证，设备回复成功后才换成新密码。
		Cloud2Util.octModifyPwd(windowIndex, newPwd, devUserName, devPassWord);
	}

	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		if (what == 161 && arg2 != 1) {// 连接断开
			Toast.makeText(this, "视频连接异常断开", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		if (what != 225 || obj == null) {
			return;
		}
		try {
			DevSetCallBack callBack = JSON.parseObject(obj.toString(), DevSetCallBack.class);
			boolean ok = "0".equals(callBack.getError().getErrorcode());
			if ("image_get_param".equals(callBack.getMethod())) {
				if (ok) {
					otherInfo = JSON.parseObject(obj.toString(), OtherSetInfo.class);
					// setChecked fires the listener immediately; this flag turns that call into a
					// no-op, so showing the device's value does not send it back to the device.
					onlySetData = true;
					// Only the vertical-flip flag is shown; the mirror flag is not read here.
					flipBox.setChecked(otherInfo.getResult().isBEnableST());
					onlySetData = false;
				}
			} else if ("image_set_param".equals(callBack.getMethod())) {
				Toast.makeText(this, ok ? "设置成功" : "设置失败", Toast.LENGTH_SHORT).show();
			} else if ("account_modify_user".equals(callBack.getMethod())) {
				if (ok) {
					// Takes the field's text at the moment the reply arrives as the new password,
					// so later requests authenticate with it.
					devPassWord = newPwdET.getText().toString();
					Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "密码修改失败，错误码=" + callBack.getError().getErrorcode(), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void saveSettings() {
	}

	@Override
	protected void freeMe() {
	}
}
