/*
 * A menu screen with no state of its own: initUi sets the layout, every other BaseActivity hook is
 * left empty, and each of the three public View handlers starts one screen (the cloud, cloud2 or
 * sov connection form) through an explicit Intent.
 */
package com.dratelor.demo;

import android.content.Intent;
import android.view.View;

import com.dratelor.base.BaseActivity;

public class JVFunction1Activity extends BaseActivity {
	@Override
	protected void initUi() {
		setContentView(R.layout.activity_function1);
	}

	@Override
	protected void initSettings() {

	}

	@Override
	protected void saveSettings() {

	}

	@Override
	protected void freeMe() {

	}

	@Override
	public void onNotify(int fromWhom, int arg1, int arg2, Object obj) {

	}


	@Override
	public void onHandler(int fromWhom, int arg1, int arg2, Object obj) {

	}

	public void cloudConnect(View view) {
		startActivity(new Intent(JVFunction1Activity.this,
				JVFunctionCloudActivity.class));

	}

	public void cloud2Connect(View view) {
		startActivity(new Intent(JVFunction1Activity.this,
				JVFunctionCloud2Activity.class));
	}

	public void sovConnect(View view) {
		startActivity(new Intent(JVFunction1Activity.this,
				JVFunctionSovActivity.class));

	}

}
