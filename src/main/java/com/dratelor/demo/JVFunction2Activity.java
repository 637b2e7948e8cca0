/*
 * Hosts five ways to hand Wi-Fi credentials to a device, one per tab: a sound wave sent through
 * JniUtil and Jni, the Elian smart-link sender, an AP setup sent through SovUtil to a device
 * number read from the phone's current SSID, HiSilicon multicast through MessageSend, and a QR
 * code drawn with ZXing from a small JSON string. initSettings gets the WifiManager and
 * initialises Elian. initUi builds the tabs and routes all ten buttons to onClick. freeMe stops
 * the HiSilicon, Elian and sound senders in turn, and isHisiConfiging keeps the multicast from
 * being started twice.
 */
package com.dratelor.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.hisilicon.hisilinkapi.HisiLibApi;
import com.hisilicon.hisilinkapi.MessageSend;
import com.hisilicon.hisilinkapi.WiFiAdmin;
import com.dratelor.Jni;
import com.dratelor.JniUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.sovplay.SovUtil;

import java.util.Hashtable;

public class JVFunction2Activity extends BaseActivity implements
		View.OnClickListener {

	private TabHost tabHost = null;

	private EditText wifiName1, wifiPwd1;
	private EditText sendCounts1;
	private Button sendOldBtn, sendNewBtn, stopSendNewBtn;

	private EditText wifiName2, wifiPwd2;
	private Button sendBtn2, stopBtn;


	private EditText deviceNum3;
	private EditText wifiName3, wifiPwd3;
	private Button getDevNumBtn3, apSetBtn3;


	private EditText wifiName4, wifiPwd4;
	private Button startHisiSetBtn, stopHisiSetBtn;;


	private EditText wifiName5, wifiPwd5;
	private Button createQRBtn;

	private ImageView qrImageView;
	/**
	 * Candidate values for the authentication byte given to JniUtil.sendElian; onClick sets
	 * AUTH_MODE_WPA before each send.
	 */
	private byte AUTH_MODE_OPEN = 0;
	private byte AUTH_MODE_SHARED = 1;
	private byte AUTH_MODE_AUTOSWITCH = 2;
	private byte AUTH_MODE_WPA = 3;
	private byte AUTH_MODE_WPAPSK = 4;
	private byte AUTH_MODE_WPANONE = 5;
	private byte AUTH_MODE_WPA2 = 6;
	private byte AUTH_MODE_WPA2PSK = 7;
	private byte AUTH_MODE_WPA1WPA2 = 8;
	private byte AUTH_MODE_WPA1PSKWPA2PSK = 9;

	private byte mAuthMode;

	@Override
	protected void initSettings() {
		// Kept for the get_devnum branch, which reads the SSID of the network the phone is joined
		// to.
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

		// Elian is prepared once here so that send_btn2 can start sending at any time; freeMe
		// calls stopElian to match.
		JniUtil.initElian();

	}

	@Override
	protected void saveSettings() {

	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_function2);
		try {
			// WiFiAdmin supplies the SSID, security type and IP used by the HiSilicon tab, and
			// MessageSend runs its multicast.
			mWiFiAdmin = new WiFiAdmin(this);
			mMessageSend = new MessageSend(this);
			tabHost = (TabHost) findViewById(R.id.tab_host);
			// setup() has to run before addTab when the TabHost comes from findViewById rather
			// than from a TabActivity.
			tabHost.setup();
			tabHost.addTab(tabHost.newTabSpec("Sound").setContent(R.id.sound_layout).setIndicator(getResources().getString(R.string.wave_config), null));
			tabHost.addTab(tabHost.newTabSpec("Smart").setContent(R.id.smart_layout).setIndicator(getResources().getString(R.string.smart_config), null));
			tabHost.addTab(tabHost.newTabSpec("Ap").setContent(R.id.ap_layout).setIndicator(getResources().getString(R.string.ap_config), null));
			tabHost.addTab(tabHost.newTabSpec("Hisi").setContent(R.id.hisi_layout).setIndicator(getResources().getString(R.string.hisi_config), null));
			tabHost.addTab(tabHost.newTabSpec("QRSet").setContent(R.id.qr_layout).setIndicator(getResources().getString(R.string.qr_config), null));
			// Tab 0, the sound-wave tab, is the one shown first.
			tabHost.setCurrentTab(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		//new wave config
		wifiName1 = (EditText) findViewById(R.id.wifi_name1);
		wifiPwd1 = (EditText) findViewById(R.id.wifi_pwd1);
		sendCounts1 = (EditText) findViewById(R.id.send_counts1);
		sendOldBtn = (Button) findViewById(R.id.send_old_btn);
		sendNewBtn = (Button) findViewById(R.id.send_new_btn);
		stopSendNewBtn = (Button) findViewById(R.id.stop_send_new_btn);

		//smart config
		wifiName2 = (EditText) findViewById(R.id.wifi_name2);
		wifiPwd2 = (EditText) findViewById(R.id.wifi_pwd2);
		sendBtn2 = (Button) findViewById(R.id.send_btn2);
		stopBtn = (Button) findViewById(R.id.stop_btn);

		//ap set
		deviceNum3 = (EditText) findViewById(R.id.device_num3);
		wifiName3 = (EditText) findViewById(R.id.wifi_name3);
		wifiPwd3 = (EditText) findViewById(R.id.wifi_pwd3);
		getDevNumBtn3 = (Button) findViewById(R.id.get_devnum_btn);
		apSetBtn3 = (Button) findViewById(R.id.ap_set_btn);

		//hisi config
		wifiName4 = (EditText) findViewById(R.id.wifi_name4);
		// The HiSilicon SSID field is prefilled with the network the phone is on now.
		wifiName4.setText(this.mWiFiAdmin.getWifiSSID());
		wifiPwd4 = (EditText) findViewById(R.id.wifi_pwd4);
		startHisiSetBtn = (Button) findViewById(R.id.start_hisi_set_btn);
		stopHisiSetBtn = (Button) findViewById(R.id.stop_hisi_set_btn);
		//QR config
		wifiName5 = (EditText) findViewById(R.id.wifi_name5);
		wifiPwd5 = (EditText) findViewById(R.id.wifi_pwd5);
		createQRBtn = (Button) findViewById(R.id.create_qr_btn);

		qrImageView = (ImageView) findViewById(R.id.qr_imageview);

		sendOldBtn.setOnClickListener(this);
		sendNewBtn.setOnClickListener(this);
		stopSendNewBtn.setOnClickListener(this);
		sendBtn2.setOnClickListener(this);
		stopBtn.setOnClickListener(this);
		getDevNumBtn3.setOnClickListener(this);
		apSetBtn3.setOnClickListener(this);
		startHisiSetBtn.setOnClickListener(this);
		stopHisiSetBtn.setOnClickListener(this);
		createQRBtn.setOnClickListener(this);
	}

	@Override
	protected void freeMe() {
		stopHisiConfig();
		JniUtil.stopElian();
		Jni.stopSound();
	}

	@Override
	public void onNotify(int fromWhom, int arg1, int arg2, Object obj) {

	}

	@Override
	public void onHandler(int fromWhom, int arg1, int arg2, Object obj) {

	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.send_new_btn) {
			Toast.makeText(JVFunction2Activity.this, "发送新声波", Toast.LENGTH_LONG).show();
			// The payload is "ssid;password;". The count field must hold a decimal integer, or
			// nothing is sent.
			try {
				// For SSID home, password abc123 and count 3, the native sender gets home;abc123;
				// and 3.
				JniUtil.newSendSoundWave(String.format("%s;%s;", wifiName1.getText().toString(), wifiPwd1.getText().toString()), Integer.parseInt(sendCounts1.getText().toString()));
			} catch (NumberFormatException e) {
				Toast.makeText(JVFunction2Activity.this, "请输入发送次数", Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.stop_send_new_btn) {
			Jni.stopSound();
			Toast.makeText(JVFunction2Activity.this, "停止新声波", Toast.LENGTH_LONG).show();
		} else if (id == R.id.send_btn2) {
			// The auth byte is always AUTH_MODE_WPA (3); the network's real security type is not
			// looked up.
			mAuthMode = AUTH_MODE_WPA;
			JniUtil.sendElian(wifiName2.getText().toString(), wifiPwd2.getText().toString(), mAuthMode);
			Toast.makeText(JVFunction2Activity.this, "开始发送智联命令", Toast.LENGTH_LONG).show();
		} else if (id == R.id.stop_btn) {
			JniUtil.stopElian();
			Toast.makeText(JVFunction2Activity.this, "停止发送智联命令", Toast.LENGTH_LONG).show();
		} else if (id == R.id.get_devnum_btn) {
			// When Android wraps the SSID in double quotes, both the quotes and the IPC-V- prefix
			// are stripped, so a network named IPC-V-S123 fills in S123.
			WifiInfo info = wifiManager.getConnectionInfo();
			deviceNum3.setText(info.getSSID().replace("\"", "").replace("IPC-V-", ""));
		} else if (id == R.id.ap_set_btn) {
			// The device number, which get_devnum can fill, must be non-empty; otherwise a toast
			// asks for it and nothing is sent.
			if ("".equalsIgnoreCase(deviceNum3.getText().toString())) {
				Toast.makeText(JVFunction2Activity.this, "请先重置设备，并获取设备号码", Toast.LENGTH_LONG).show();
				return;
			}
			// The settings go out as semicolon-ended key=value pairs, e.g.
			// wifi_ssid=home;wifi_pwd=abc123; with both fields taken verbatim.
			SovUtil.sovApSet(deviceNum3.getText().toString(), String.format("wifi_ssid=%s;wifi_pwd=%s;", wifiName3.getText().toString(), wifiPwd3.getText().toString()));
		} else if (id == R.id.start_hisi_set_btn) {
			startHisiConfig(wifiName4.getText().toString(), wifiPwd4.getText().toString());
		} else if (id == R.id.stop_hisi_set_btn) {
			stopHisiConfig();
		} else if (id == R.id.create_qr_btn) {
			// The JSON payload is built, encoded as a QR bitmap and shown; if encoding threw, the
			// bitmap is null and setImageBitmap clears the view.
			Bitmap qrCode = create2DCode(createNewWifiConfigQRStr(wifiName5.getText().toString(), wifiPwd5.getText().toString()));
			qrImageView.setImageBitmap(qrCode);
		}
	}

	//hisi config
	private MessageSend mMessageSend = null;
	/**
	 * True between startHisiConfig and stopHisiConfig; it blocks a second multicast thread and
	 * turns stop into a no-op when nothing runs.
	 */
	private boolean isHisiConfiging = false;


	/**
	 * Port and message id handed to HisiLibApi.setNetworkInfo on each start.
	 */
	private static final int ONLINE_PORT_BY_TCP = 13590;
	private static final int ONLINE_MSG_BY_TCP = 1;
	private WifiManager wifiManager = null;

	private void startHisiConfig(String wifiName, String wifiPwd) {
		if (isHisiConfiging) {
			return;
		}
		// The library receives the security type, port, message id, phone IP and credentials
		// before the multicast thread is launched, and the flag is set only after both.
		HisiLibApi.setNetworkInfo(mWiFiAdmin.getSecurity(), ONLINE_PORT_BY_TCP, ONLINE_MSG_BY_TCP, mWiFiAdmin.getWifiIPAdress(), wifiName, wifiPwd, "123456");
		sendMessage();
		isHisiConfiging = true;
	}

	/**
	 * Starts the multicast thread in MessageSend and always returns 0, so the result carries no
	 * status.
	 */
	public int sendMessage() {
		mMessageSend.multiCastThread();
		return 0;
	}

	private void stopHisiConfig() {
		// Stops only when a start was recorded, so freeMe can call this whether or not the tab was
		// used.
		if (isHisiConfiging) {
			mMessageSend.stopMultiCast();
			isHisiConfiging = false;
		}
	}

	WiFiAdmin mWiFiAdmin;

	/**
	 * Builds a JSON object with s for the SSID and p for the password after Jni.utlBase64Encode,
	 * serialises it with fastjson and logs the result at error level.
	 */
	public static String createNewWifiConfigQRStr(String ssid, String pwd) {
		JSONObject json = new JSONObject();
		json.put("s", ssid);
		json.put("p", Jni.utlBase64Encode(pwd));
		String newWifiConfigQRStr = json.toJSONString();
		Log.e("newWifiConfigQRStr", newWifiConfigQRStr);
		return newWifiConfigQRStr;
	}

	/**
	 * Returns null if ZXing encoding or bitmap creation throws.
	 */
	public Bitmap create2DCode(String str) {
		Bitmap mBitmap = null;
		try {
			//生成二维矩阵,编码时指定大小
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// UTF-8 lets non-ASCII SSIDs encode, and margin 0 asks the writer for no blank border
			// around the modules.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 0);
			// The square target is 250dp converted to pixels for this screen, e.g. 375 px at
			// density 1.5.
			BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, dip2px(this, 250), dip2px(this, 250), hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			//二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Set modules become opaque black; the rest keep the array default of 0,
						// which in ARGB_8888 is fully transparent, not white.
						pixels[y * width + x] = 0xff000000;
					}
				}
			}
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBitmap;
	}

	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 250dp at density 1.5 gives
		// 375.5, cast to 375; at density 2.625 it gives 656.75, cast to 656.
		return (int) (dipValue * scale + 0.5f);
	}
}
