/*
 * Shows version strings in one TextView, all built in onCreate. The JSON from Jni.getVersion is
 * read for its jni, net, nplayer and Strmed entries, each written as a numbered block, and the
 * app's versionName from PackageManager is added last.
 */
package com.dratelor.demo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratelor.Jni;

public class JVFunction4Activity extends Activity {
    private static final String TAG = "JVFunction4Activity";
    private TextView infoTV;
    private StringBuffer infoBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function4);
        infoTV = (TextView) findViewById(R.id.appinfo);
        infoBuffer = new StringBuffer();
        // Any exception stops the appending, and the view then shows whatever blocks were added
        // before it, possibly none.
        try {
            getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String versionJson = Jni.getVersion();
            Log.e(TAG, "versionJson=" + versionJson);
            JSONObject versions = JSONObject.parseObject(versionJson);
            String jniVersion = versions.getString("jni");
            String netVersion = versions.getString("net");
            String nplayerVersion = versions.getString("nplayer");
            String StrmedVersion = versions.getString("Strmed");
            infoBuffer.append("\n1.播放库版本号:\n" + jniVersion + "\n\n");
            infoBuffer.append("2.网络库版本号:\n" + netVersion + "\n\n");
            infoBuffer.append("3.nPlayer库版本号:\n" + nplayerVersion + "\n\n");
            infoBuffer.append("4.全转发库版本号:\n" + StrmedVersion + "\n\n");
            infoBuffer.append("5.SDK APP 版本号:\n" + getVersionString() + "\n\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        infoTV.setText(infoBuffer.toString());
    }

    private String getVersionString() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // String.valueOf turns a null versionName into the text null.
            return String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package. A failure is rethrown unchecked and caught
            // in onCreate, which then leaves out the fifth block.
            throw new RuntimeException(e);
        }
    }

}
