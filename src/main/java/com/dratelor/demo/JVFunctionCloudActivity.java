/*
 * A form screen that opens JVCloudPlayActivity. initUi binds five EditTexts and a button, and the
 * click listener builds an Intent carrying the current text of each field under devNum, devUser,
 * devPwd, devChannelCount and connectChannel. Only the target class differs from the cloud2 form,
 * which uses the same extra keys. No field is checked or converted, and every other BaseActivity
 * hook is empty.
 */
package com.dratelor.demo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratelor.base.BaseActivity;
import com.dratelor.cloudplay.JVCloudPlayActivity;

public class JVFunctionCloudActivity extends BaseActivity {
    private EditText deviceNum;
    private EditText deviceUser;
    private EditText devicePwd;
    private EditText deviceChannelCount;
    private EditText connectChannel;
    private Button connectNormalBtn;

    @Override
    protected void initUi() {
        setContentView(R.layout.activity_function_cloud);
        deviceNum = (EditText) findViewById(R.id.device_num);
        deviceUser = (EditText) findViewById(R.id.device_user);
        devicePwd = (EditText) findViewById(R.id.device_pwd);
        deviceChannelCount = (EditText) findViewById(R.id.device_channel_count);
        connectChannel = (EditText) findViewById(R.id.connect_channel);
        connectNormalBtn = (Button) findViewById(R.id.connect_normal_btn);

        connectNormalBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new Intent is built on each click, filled from the fields as they read at that
                // moment.
                Intent intent = new Intent();
                intent.putExtra("devNum", deviceNum.getText().toString());
                intent.putExtra("devUser", deviceUser.getText().toString());
                intent.putExtra("devPwd", devicePwd.getText().toString());
                // Numeric fields are sent as strings, and an empty field sends an empty string.
                intent.putExtra("devChannelCount", deviceChannelCount
                        .getText().toString());
                intent.putExtra("connectChannel", connectChannel.getText()
                        .toString());
                intent.setClass(JVFunctionCloudActivity.this,
                        JVCloudPlayActivity.class);
                startActivity(intent);
            }
        });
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

}
