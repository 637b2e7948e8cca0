/*
 * Shows a modal dialog with a close control and two payment options, and reports the chosen option
 * as a PayWayEvent on the default EventBus. The shared instance holds no state, so each show call
 * builds a fresh dialog for the given context.
 */
package com.cymenia.cloudparking.ui.viewutli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.eventbus.event.PayWayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择支付方式
 */

public class PayWayDialogSelect {

	public static PayWayDialogSelect get() {

		return PersistentManagerHolder.holder;
	}

	public void show(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_way_select, null);
		final TextView mTVclose = (TextView) view.findViewById(R.id.pay_way_close);
		final TextView tvWX = (TextView) view.findViewById(R.id.pay_way_wechat);
		final TextView tvALI = (TextView) view.findViewById(R.id.pay_way_ali);

		// The dialog is not cancelable, so back and outside touches do not close it. Only the
		// close control or an option closes it.
		final Dialog dialog = builder.setCancelable(false).create();
		dialog.show();
		Window window = dialog.getWindow();
		// This runs after show, so this view replaces the content that AlertDialog installs when
		// it is first shown.
		window.setContentView(view);
		window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_lock_dialog_bg));
		WindowManager.LayoutParams params = window.getAttributes();
		// This cast requires an Activity context. The width is 85% of the display, for example 918
		// px on a 1080 px screen.
		params.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.85);
		window.setAttributes(params);

		mTVclose.setOnTouchListener(new View.OnTouchListener() {

			@Override public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// This is true only when the touch ends over the right compound drawable,
					// between the total right padding and the plain right padding. Every event is
					// consumed by returning true.
					boolean touchable = event.getX() > (mTVclose.getWidth() - mTVclose.getTotalPaddingRight()) && event.getX() < (mTVclose.getWidth() - mTVclose.getPaddingRight());
					if (touchable) {
						dialog.dismiss();
					}
				}
				return true;
			}
		});

		tvWX.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {

				// Posts code "3" for tvWX, while tvALI posts "2", and each then dismisses the
				// dialog.
				EventBus.getDefault().post(new PayWayEvent("3"));
				dialog.dismiss();
			}
		});

		tvALI.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {

				EventBus.getDefault().post(new PayWayEvent("2"));
				dialog.dismiss();
			}
		});
	}

	private static final class PersistentManagerHolder {

		/**
		 * Created when the holder class is first loaded, which happens on the first get call.
		 */
		private static PayWayDialogSelect holder = new PayWayDialogSelect();
	}
}
