/*
 * initUi binds five EditTexts and a button, and the click listener copies each field as raw text
 * into an Intent under devNum, devUser, devPwd, devChannelCount and connectChannel. Nothing is
 * validated or parsed here, so empty or non-numeric channel values reach the camera screen
 * unchanged. Every BaseActivity hook other than initUi is empty, and no state outlives the click.
 */
package com.dratelor.demo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratelor.base.BaseActivity;

/**
 * Collects device number, credentials and channel fields, then opens DRATELORCameraActivity with
 * them.
 */
public class JVFunctionCloud2Activity extends BaseActivity {
    private EditText deviceNum;
    private EditText deviceUser;
    private EditText devicePwd;
    private EditText deviceChannelCount;
    private EditText connectChannel;
    private Button connectNormalBtn;

    @Override
    protected void initUi() {
        setContentView(R.layout.activity_function_cloud2);
        deviceNum = (EditText) findViewById(R.id.device_num);
        deviceUser = (EditText) findViewById(R.id.device_user);
        devicePwd = (EditText) findViewById(R.id.device_pwd);
        deviceChannelCount = (EditText) findViewById(R.id.device_channel_count);
        connectChannel = (EditText) findViewById(R.id.connect_channel);
        connectNormalBtn = (Button) findViewById(R.id.connect_normal_btn);
        connectNormalBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text is read at click time, so the latest edits are sent; these keys have to
                // match the ones the receiving activity reads.
                Intent intent = new Intent();
                intent.putExtra("devNum", deviceNum.getText().toString());
                intent.putExtra("devUser", deviceUser.getText().toString());
                intent.putExtra("devPwd", devicePwd.getText().toString());
                // The channel count and channel travel as strings, not ints, so any parsing
                // happens in the receiver.
                intent.putExtra("devChannelCount", deviceChannelCount
                        .getText().toString());
                intent.putExtra("connectChannel", connectChannel.getText()
                        .toString());
                intent.setClass(JVFunctionCloud2Activity.this,
                        DRATELORCameraActivity.class);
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
