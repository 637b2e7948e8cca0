/*
 * Shows a form for a device number, user, password and key, filled on start from the private
 * preferences file "deviceInfo" (blank on first run, since each read defaults to an empty string).
 * Three button handlers act on the form. One passes the number to SovUtil.addYSTNOS. One saves all
 * four fields and opens JVSovPlayActivity with "apConnect" false. One opens the same screen with
 * "apConnect" true without saving. The key is saved, but neither launch puts it in the intent.
 */
package com.dratelor.demo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.dratelor.base.BaseActivity;
import com.dratelor.sovplay.JVSovPlayActivity;
import com.dratelor.sovplay.SovUtil;

public class JVFunctionSovActivity extends BaseActivity {

	private EditText deviceNum;

	private EditText deviceUser;

	private EditText devicePwd;

	private EditText deviceKey;

	private SharedPreferences sharedPreferences = null;

	private SharedPreferences.Editor editor = null;

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_function_sov);
		deviceNum = (EditText) findViewById(R.id.device_num);
		deviceUser = (EditText) findViewById(R.id.device_user);
		devicePwd = (EditText) findViewById(R.id.device_pwd);
		deviceKey = (EditText) findViewById(R.id.device_key);

		// The editor is created once here and kept in a field for startConnect, so initUi must run
		// before that handler is used.
		sharedPreferences = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		deviceNum.setText(sharedPreferences.getString("deviceNum", ""));
		deviceUser.setText(sharedPreferences.getString("deviceUser", ""));
		devicePwd.setText(sharedPreferences.getString("devicePwd", ""));
		deviceKey.setText(sharedPreferences.getString("deviceKey", ""));
	}

	@Override
	protected void initSettings() {}

	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {}

	@Override
	protected void saveSettings() {}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {}

	@Override
	protected void freeMe() {}

	public void setCode(View v) {

	}

	public void devAddToServer(View view) {
		// The single typed number is wrapped in a one-element array for the call.
		SovUtil.addYSTNOS(new String[]{deviceNum.getText().toString()});
	}

	public void startConnect(View view) {
		// The saved values are what initUi restores into the form the next time this screen is
		// built.
		editor.putString("deviceNum", deviceNum.getText().toString());
		editor.putString("deviceUser", deviceUser.getText().toString());
		editor.putString("devicePwd", devicePwd.getText().toString());
		editor.putString("deviceKey", deviceKey.getText().toString());
		// commit writes the values synchronously, so they are stored before the play screen is
		// started.
		editor.commit();
		Intent mIntent = new Intent();
		mIntent.putExtra("apConnect", false);
		mIntent.putExtra("devNum", deviceNum.getText().toString());
		mIntent.putExtra("devUser", deviceUser.getText().toString());
		mIntent.putExtra("devPwd", devicePwd.getText().toString());
		mIntent.setClass(JVFunctionSovActivity.this,
				JVSovPlayActivity.class);
		JVFunctionSovActivity.this.startActivity(mIntent);

	}

	/**
	 * Unlike startConnect, this handler does not write the fields to preferences.
	 */
	public void apConnect(View view) {
		Intent mIntent = new Intent();
		mIntent.putExtra("apConnect", true);
		mIntent.putExtra("devNum", deviceNum.getText().toString());
		mIntent.putExtra("devUser", deviceUser.getText().toString());
		mIntent.putExtra("devPwd", devicePwd.getText().toString());
		mIntent.setClass(JVFunctionSovActivity.this,
				JVSovPlayActivity.class);
		JVFunctionSovActivity.this.startActivity(mIntent);

	}

}
