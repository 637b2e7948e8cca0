/*
 * Shows the service phone screen: it only sets the title bar text and supplies the layout, leaving
 * data loading and click handling empty.
 */
package com.welmelor.app.activity;

import android.view.View;

import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.ui.TitleBar;

public class ServicePhoneActivity extends BaseActivity {

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.service_phone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_phone;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onXmlClick(View view) {

    }
}
