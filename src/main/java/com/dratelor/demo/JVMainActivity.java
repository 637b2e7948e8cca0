/*
 * Serves as a menu screen whose six buttons share one click listener. The listener picks a target
 * by view id and starts one of four function activities. The fifth and sixth buttons match no
 * branch, so clicking them does nothing. On teardown, freeMe logs out and releases the account
 * singleton, stops the native device search, then ends the whole process.
 */
package com.dratelor.demo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dratelor.AccountImpl;
import com.dratelor.Jni;
import com.dratelor.base.BaseActivity;

public class JVMainActivity extends BaseActivity {

	private Button function1Btn;

	private Button function2Btn;

	private Button function3Btn;

	private Button function4Btn;

	private Button function5Btn;

	private Button function6Btn;

	/**
	 * Each branch builds the same kind of explicit intent and differs only in the target class.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new intent is made on every click, so no extras carry over between launches.
			final Intent mClickIntent = new Intent();
			int id = v.getId();
			if (id == R.id.function1_btn) {// 跳到集成实例 1
				mClickIntent.setClass(JVMainActivity.this,
						JVFunction1Activity.class);
				JVMainActivity.this.startActivity(mClickIntent);
			} else if (id == R.id.function2_btn) {// 跳到集成实例 2
				mClickIntent.setClass(JVMainActivity.this,
						JVFunction2Activity.class);
				JVMainActivity.this.startActivity(mClickIntent);
			} else if (id == R.id.function3_btn) {// 跳到集成实例 3
				mClickIntent.setClass(JVMainActivity.this,
						JVFunction3Activity.class);
				JVMainActivity.this.startActivity(mClickIntent);
			} else if (id == R.id.function4_btn) {// 跳到集成实例 4
				mClickIntent.setClass(JVMainActivity.this,
						JVFunction4Activity.class);
				JVMainActivity.this.startActivity(mClickIntent);
			}
			// function5_btn and function6_btn have no action
		}
	};

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_zw_main);
		function1Btn = (Button) findViewById(R.id.function1_btn);
		function2Btn = (Button) findViewById(R.id.function2_btn);
		function3Btn = (Button) findViewById(R.id.function3_btn);
		function4Btn = (Button) findViewById(R.id.function4_btn);
		function5Btn = (Button) findViewById(R.id.function5_btn);
		function6Btn = (Button) findViewById(R.id.function6_btn);
		// All six buttons get the listener, including two whose ids the listener never matches.
		function1Btn.setOnClickListener(mOnClickListener);
		function2Btn.setOnClickListener(mOnClickListener);
		function3Btn.setOnClickListener(mOnClickListener);
		function4Btn.setOnClickListener(mOnClickListener);
		function5Btn.setOnClickListener(mOnClickListener);
		function6Btn.setOnClickListener(mOnClickListener);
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
	protected void freeMe() {
		// Logout, release and stop-search run in this order before exit, because System.exit(0)
		// ends the process and nothing after it runs.
		AccountImpl.getInstance().logout();
		AccountImpl.getInstance().release();
		Jni.octStopSearchDevice();
		System.exit(0);
	}
}
