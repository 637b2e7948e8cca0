/*
 * Shows a dialog where the user picks one entry from a caller-supplied car list and a start and
 * end time on 24-hour pickers. The views are built in onCreate, so the list and the listener must
 * be set before the dialog is first shown. Confirm checks that the end is later than the start on
 * the same day, then passes the chosen list position and both times to the registered
 * BookingComfirmListener.
 */
package com.cymenia.cloudparking.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cymenia.cloudparking.R;

public class CPBookingDialog extends Dialog {

	private String[] mCars;
	private BookingComfirmListener mComfirmListener;
	private Context mContext;
	/**
	 * Holds the spinner position of the chosen entry in mCars, not a separate id. It starts at 0
	 * to match the initial setSelection(0).
	 */
	private int mSelectedCarId = 0;

	public CPBookingDialog(Context context) {

		super(context);
	}

	public CPBookingDialog(Context context, int themeResId) {

		super(context, themeResId);
	}

	/**
	 * This constructor stores the context and car list that init later uses to inflate the layout
	 * and fill the spinner adapter.
	 */
	public CPBookingDialog(Context context, String[] cars) {

		super(context);
		mContext = context;
		mCars = cars;
	}

	public void setComfirmListener(BookingComfirmListener comfirmListener) {

		mComfirmListener = comfirmListener;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {

		//获取布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cp_booking, null);
		//设置控件
		final Spinner spinner = (Spinner) view.findViewById(R.id.spn_dialog_booking_car);
		final TimePicker tpStart = (TimePicker) view.findViewById(R.id.tp_dialog_booking_start);
		final TimePicker tpEnd = (TimePicker) view.findViewById(R.id.tp_dialog_booking_end);
		Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_cp_booking_cancel);
		Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_cp_booking_confirm);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, mCars);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				mSelectedCarId = position;
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spinner.setSelection(0);
		//设置时间选择器显示为24小时模式
		tpStart.setIs24HourView(true);
		tpEnd.setIs24HourView(true);
		//添加监听器
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {

				CPBookingDialog.this.dismiss();
				// cancel also runs any cancel listener set on the dialog, which dismiss alone does
				// not.
				CPBookingDialog.this.cancel();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {

				int sHour = tpStart.getCurrentHour();
				int sMinute = tpStart.getCurrentMinute();
				int eHour = tpEnd.getCurrentHour();
				int eMinute = tpEnd.getCurrentMinute();
				//检查时间是否合理
				if (sHour > eHour || sHour == eHour && sMinute >= eMinute) {
					Toast.makeText(mContext, R.string.outbound_need_later_than_inbound, Toast.LENGTH_SHORT).show();
					return;
				}
				// Times are joined as plain numbers without padding, so 8:05 is sent as "8:5". The
				// dialog stays open after confirming.
				mComfirmListener.onClick(mSelectedCarId, sHour + ":" + sMinute, eHour + ":" + eMinute);
			}
		});
		//设置不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置布局
		setContentView(view);
	}

	public interface BookingComfirmListener {

		void onClick(int position, String sTime, String eTime);
	}
}
