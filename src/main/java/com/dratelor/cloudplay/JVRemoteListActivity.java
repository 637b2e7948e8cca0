/*
 * Shows the recordings a remote device holds for one chosen day and lets the user play or download
 * them. initSettings reads the device type, channel index, cloud channel and a flag from the
 * launching intent. initUi then sets today's date and runs the first search. onNotify forwards
 * each callback to the handler, which calls onHandler. There, the file-list message fills the
 * list, download messages update the progress text, and FLAG_DOWNLOAD_FILE starts a download for a
 * list position. Tapping a row opens JVRemotePlayBackActivity with the play string built from that
 * entry.
 */
package com.dratelor.cloudplay;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratelor.AppConsts;
import com.dratelor.base.BaseActivity;
import com.dratelor.bean.RemoteVideo;
import com.dratelor.demo.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JVRemoteListActivity extends BaseActivity {
	/**
	 * Message code handled in onHandler that starts a download; arg1 carries the list position of
	 * the file to fetch.
	 */
	public static final int FLAG_DOWNLOAD_FILE = 0x1112;
	private final String TAG = "JVRemote2ListActivity";
	private ListView remoteLV;

	private ImageView moreDataIV;
	private TextView downloadProTV;
	private EditText selectDateET;
	/**
	 * Search string of the form built in searchRemoteData: 8 date digits and six zeros, repeated,
	 * 28 characters in all.
	 */
	private String date = "";
	private ArrayList<RemoteVideo> videoList;
	/**
	 * year, month and day hold the last searched date, with month from 1 to 12; they are also used
	 * to build play and download strings for list entries.
	 */
	private int deviceType, channelOfChannel, indexOfChannel, year, month, day;
	private boolean isJFH;
	private RemoteVideoAdapter remoteVideoAdapter;
	/**
	 * Captured once when the activity is created, so the date picker always opens on that day
	 * rather than on the last picked date.
	 */
	private Calendar rightNow = Calendar.getInstance();
	private int hasDownLoadSize = 0;// 传输大小
	private int downLoadFileSize = 0;// 文件大小

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 163: {// remote file list received
			byte[] data = (byte[]) obj;
			// The list is replaced on every result, so a later search drops the earlier entries,
			// and the adapter may receive null when nothing came back.
			videoList = CloudUtil.getRemoteList(data, deviceType,
					channelOfChannel);
			if (videoList != null && videoList.size() != 0) {
				remoteVideoAdapter.setData(videoList);
				remoteLV.setAdapter(remoteVideoAdapter);
				remoteVideoAdapter.notifyDataSetChanged();
			} else {
				remoteVideoAdapter.setData(videoList);
				remoteVideoAdapter.notifyDataSetChanged();
				Toast.makeText(this, R.string.video_nodata_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 166: {// remote download state
			// Download events for other channel indexes are ignored.
			if (arg1 == indexOfChannel) {
				switch (arg2) {
				case 33: {// file body
					if (obj != null) {
						String str = obj.toString();
						if (str != null && !"".equalsIgnoreCase(str)) {
							try {
								JSONObject jsonObject = new JSONObject(str);
								int size = jsonObject.getInt("size");
								int filesize = jsonObject.getInt("length");
								// Chunk sizes are summed while "length" holds the whole file size,
								// so 512 received of 2048 shows (int)(0.25 * 100) = 25%.
								hasDownLoadSize += size;
								downLoadFileSize = filesize;
								downloadProTV
										.setText("下载中-文件总大小："
												+ downLoadFileSize
												+ "；已下载："
												+ hasDownLoadSize
												+ "；进度："
												+ (int) ((float) hasDownLoadSize
														/ downLoadFileSize * 100)
												+ "%");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
					break;
				case 34: {// file tail
					downloadProTV.setText("下载完成");
					Toast.makeText(this, "下载完成", Toast.LENGTH_LONG).show();
					Log.e("JVRemote2ListActivity",
							"DOWNLOAD_FILE-DT_FILE_TAIL:arg1=" + arg1);
				}
					break;
				case 35: {// download failed
					downloadProTV.setText("文件下载失败");
					Toast.makeText(this, "下载失败", Toast.LENGTH_LONG).show();
				}
					break;
				}
			}
		}
			break;
		case FLAG_DOWNLOAD_FILE:
			// Builds the same kind of play string as a row tap, but for the list position in arg1,
			// and sends its bytes as the download request.
			String acBuffStr = CloudUtil.getPlayFileString(
					videoList.get(arg1), isJFH, deviceType, year, month, day,
					arg1);
			Log.v("JVRemote2ListActivity", "download-acBuffStr:" + acBuffStr);
			byte[] data = acBuffStr.getBytes();
			// Each download gets a new .mp4 name from the current time in milliseconds.
			String downloadPath = AppConsts.DOWNLOAD_PATH
					+ String.valueOf(System.currentTimeMillis()) + ".mp4";
			Log.e("JVRemote2ListActivity", "DOWNLOAD_FILE-downloadPath="
					+ downloadPath);
			// Counters are reset before starting, because the file-body case only adds to them.
			hasDownLoadSize = 0;
			downLoadFileSize = 0;
			CloudUtil.startRemoteDownload(indexOfChannel, data, downloadPath);
			Toast.makeText(this, "开始下载", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {
		// onHandler is not called directly; each callback is posted as a message with the same
		// code and arguments and handled later on the handler's thread.
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	@Override
	protected void initSettings() {
		Intent intent = getIntent();
		if (null != intent) {
			deviceType = intent.getIntExtra("DeviceType", 0); // 设备类型
			indexOfChannel = intent.getIntExtra("IndexOfChannel", 0); // 索引
			channelOfChannel = intent.getIntExtra("ChannelOfChannel", 0); // 云通道
			isJFH = intent.getBooleanExtra("isJFH", false);
		}
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_remotelist);
		selectDateET = (EditText) findViewById(R.id.datetext);

		moreDataIV = (ImageView) findViewById(R.id.dateselectbtn);
		remoteVideoAdapter = new RemoteVideoAdapter(this);
		remoteLV = (ListView) findViewById(R.id.videolist);
		remoteLV.setOnItemClickListener(onItemClickListener);

		downloadProTV = (TextView) findViewById(R.id.download_process);
		// With no input type the field cannot be typed into, so its text keeps the
		// "year-month-day" form that searchRemoteData splits on "-".
		selectDateET.setInputType(InputType.TYPE_NULL);
		selectDateET.setOnTouchListener(onTouchListener);
		moreDataIV.setOnTouchListener(onTouchListener);
		year = rightNow.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to store 1-12.
		month = rightNow.get(Calendar.MONTH) + 1;
		day = rightNow.get(Calendar.DAY_OF_MONTH);
		selectDateET.setText(year + "-" + month + "-" + day);
		// Using %02d pads month 3 to "03", so every part has a fixed width.
		date = String.format("%04d%02d%02d000000%04d%02d%02d000000", year,
				month, day, year, month, day);
		searchRemoteData();
	}

	public void searchRemoteData() {
		// The date is re-read from the text field on every search; the text needs three numeric
		// parts separated by "-", or parsing fails.
		String dateStr = selectDateET.getText().toString();
		String[] strings = dateStr.split("-");
		year = Integer.parseInt(strings[0]);
		month = Integer.parseInt(strings[1]);
		day = Integer.parseInt(strings[2]);
		date = String.format("%04d%02d%02d000000%04d%02d%02d000000", year,
				month, day, year, month, day);
		CloudUtil.checkRemoteData(indexOfChannel, date);

	}

	/**
	 * Takes a View, the signature used by layout click handlers; cancels the download on this
	 * activity's channel index.
	 */
	public void cancelDownload(View view) {
		CloudUtil.cancelRemoteDownload(indexOfChannel);
	}

	View.OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Opens a picker only on the first touch-down; returning true consumes the event,
			// including for the image button.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				new DatePickerDialog(JVRemoteListActivity.this,
						new OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker picker, int year,
									int monthOfYear, int dayOfMonth) {
								selectDateET.setText(year + "-"
										+ (monthOfYear + 1) + "-" + dayOfMonth);
								date = String.format(
										"%04d%02d%02d000000%04d%02d%02d000000",
										year, monthOfYear + 1, dayOfMonth,
										year, monthOfYear + 1, dayOfMonth);
								// Running searchRemoteData re-reads the field just set, so year,
								// month, day and date all follow the picked date.
								searchRemoteData();
							}
						}, rightNow.get(Calendar.YEAR), rightNow
								.get(Calendar.MONTH), rightNow
								.get(Calendar.DAY_OF_MONTH)).show();
			}
			return true;
		}
	};

	public void searchFile(View view) {
		searchRemoteData();
	}

	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String acBuffStr = CloudUtil.getPlayFileString(
					videoList.get(position), isJFH, deviceType, year, month,
					day, position);
			Log.v(TAG, "acBuffStr:" + acBuffStr);
			// Playback opens only when a non-empty play string was built.
			if (null != acBuffStr && !"".equalsIgnoreCase(acBuffStr)) {
				Intent intent = new Intent();
				intent.setClass(JVRemoteListActivity.this,
						JVRemotePlayBackActivity.class);
				intent.putExtra("indexOfChannel", indexOfChannel);
				intent.putExtra("acBuffStr", acBuffStr);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void saveSettings() {
	}

	@Override
	protected void freeMe() {

	}
}
