/*
 * Builds a white, centered layout in code with an image and a tip, then in onBindView turns the
 * ssid and psw arguments into the camera's Wi-Fi config string and draws it as a 250 dp QR bitmap.
 * Creation should go through newInstance, because onBindView reads both values from the arguments
 * it sets.
 */
package com.brirolor.smarthome.page.machinemanage.cameraedit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.qrcode.core.BGAQRCodeUtil;
import com.brirolor.qrcode.zxing.QRCodeEncoder;
import com.dratelor.demo.JVFunction2Activity;

/**
 * Shows the Wi-Fi name and password as the QR code the camera reads to join the network (the
 * camera SDK's Wi-Fi QR format, built by JVFunction2Activity.createNewWifiConfigQRStr).
 */
public class QRCodeShowFragment extends SwipeBackBaseFragment {

    private ImageView imvQRCode;

    public static QRCodeShowFragment newInstance(String ssid, String psw) {
        Bundle args = new Bundle();
        args.putString("ssid", ssid);
        args.putString("psw", psw);
        QRCodeShowFragment fragment = new QRCodeShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        // 24 dp converted to pixels, used both as the outer padding and as the gap above the tip.
        int padding = BGAQRCodeUtil.dp2px(getContext(), 24);
        root.setPadding(padding, padding, padding, padding);

        imvQRCode = new ImageView(getContext());
        root.addView(imvQRCode);

        TextView tvTip = new TextView(getContext());
        tvTip.setText("请将二维码对准摄像机镜头");
        tvTip.setTextColor(Color.DKGRAY);
        tvTip.setGravity(Gravity.CENTER);
        tvTip.setPadding(0, padding, 0, 0);
        root.addView(tvTip);
        return root;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // getArguments is null when the fragment was created without newInstance, and the next
        // line would then fail at args.getString.
        Bundle args = getArguments();
        String content = JVFunction2Activity.createNewWifiConfigQRStr(args.getString("ssid"), args.getString("psw"));
        // The bitmap's side is 250 dp converted to pixels for this screen's density.
        imvQRCode.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(getContext(), 250)));
    }
}
