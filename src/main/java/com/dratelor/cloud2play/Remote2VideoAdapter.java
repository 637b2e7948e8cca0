/*
 * Supplies the rows of the remote file list: each row shows a recording's start time with a label
 * chosen by its type, its duration, and a download button. The button reports its row position to
 * the hosting activity through onNotify with JVRemote2ListActivity.FLAG_DOWNLOAD_FILE, so the
 * adapter's list must match the activity's videoList.
 */
package com.dratelor.cloud2play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.base.BaseActivity;
import com.dratelor.bean.Remote2Video;
import com.dratelor.demo.R;

import java.util.ArrayList;

/**
 * Web云回放列表适配器
 *
 */
public class Remote2VideoAdapter extends BaseAdapter {
	public Context mContext = null;
	public LayoutInflater inflater;
	ArrayList<Remote2Video> videoList = new ArrayList<Remote2Video>();

	public Remote2VideoAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the given list object itself, so the caller can clear and refill it and just call
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<Remote2Video> list) {
		videoList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		if (null != videoList && 0 != videoList.size()) {
			return videoList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// For a missing list or a position past the end, a blank Remote2Video is returned instead
		// of null.
		Remote2Video remote2Video = new Remote2Video();
		if (null != videoList && 0 != videoList.size()
				&& position < videoList.size()) {
			return videoList.get(position);
		}

		return remote2Video;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when no recycled view is given; recycled views reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_file, null);

			holder = new ViewHolder();

			holder.videoDate = (TextView) convertView
					.findViewById(R.id.videodate);
			holder.videoDisk = (TextView) convertView
					.findViewById(R.id.videodisk);
			holder.videoDownLoad = (ImageView) convertView
					.findViewById(R.id.videodownload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (null != videoList && 0 != videoList.size()
				&& position < videoList.size()) {
			// Each known rec_type value gets its own label text; any other value is shown as
			// unknown.
			if (78 == videoList.get(position).fileType) {
				holder.videoDate.setText(videoList.get(position).startTime + "-正常录像");
			} else if (84 == videoList.get(position).fileType) {
				holder.videoDate.setText(videoList.get(position).startTime + "-定时录像");
			} else if (77 == videoList.get(position).fileType) {
				holder.videoDate.setText(videoList.get(position).startTime + "-移动侦测录像");
			} else if (65 == videoList.get(position).fileType) {
				holder.videoDate.setText(videoList.get(position).startTime + "-报警录像");
			} else if (105 == videoList.get(position).fileType) {
				holder.videoDate.setText(videoList.get(position).startTime + "-智能视频分析录像");
			}else {
				holder.videoDate.setText(videoList.get(position).startTime + "-未知录像");
			}

			holder.videoDisk.setText("时长:" + videoList.get(position).duration +"s");
			// The listener is set again on every bind, so a recycled row always reports its
			// current position.
			holder.videoDownLoad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((BaseActivity) mContext).onNotify(
							JVRemote2ListActivity.FLAG_DOWNLOAD_FILE, position, 0, null);
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		TextView videoDate;
		TextView videoDisk;
		ImageView videoDownLoad;
	}
}
