/*
 * Backs a list of remote recordings with one row per RemoteVideo, reusing row views through a
 * ViewHolder kept as the view's tag. Each row shows the start time and a label chosen from the
 * recording's kind letter. The download icon reports only its row position to the hosting activity
 * through onNotify with the download flag, so that activity must look the item up in its own list.
 */
package com.dratelor.cloudplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.base.BaseActivity;
import com.dratelor.bean.RemoteVideo;
import com.dratelor.demo.R;

import java.util.ArrayList;

/**
 * 云视通远程录像列表；点下载图标时通过 onNotify 告诉所在页面（须是 BaseActivity）。
 */
public class RemoteVideoAdapter extends BaseAdapter {
	/**
	 * Must be a BaseActivity, because the click handler casts it to one to call onNotify.
	 */
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * setData replaces this reference with the caller's own list, so later edits the caller makes
	 * to that list are what the rows show.
	 */
	private ArrayList<RemoteVideo> videoList = new ArrayList<RemoteVideo>();

	public RemoteVideoAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 保存调用方的列表本身；null 当作空列表。
	 */
	public void setData(ArrayList<RemoteVideo> list) {
		videoList = list;
	}

	@Override
	public int getCount() {
		return videoList == null ? 0 : videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// three child views are looked up once and cached in the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_file, parent, false);
			holder = new ViewHolder();
			holder.videoDate = (TextView) convertView.findViewById(R.id.videodate);
			holder.videoDisk = (TextView) convertView.findViewById(R.id.videodisk);
			holder.videoDownLoad = (ImageView) convertView.findViewById(R.id.videodownload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position comes from the ListView and stays below getCount, so it indexes the current
		// list directly.
		RemoteVideo video = videoList.get(position);
		holder.videoDate.setText(video.startTime);
		// 'T' gives the timed label, 'M' the motion detection label, 'A' the alarm label, and any
		// other letter the normal label.
		switch (video.kind) {
			case 'T':
				holder.videoDisk.setText("定时录像");
				break;
			case 'M':
				holder.videoDisk.setText("移动侦测录像");
				break;
			case 'A':
				holder.videoDisk.setText("报警录像");
				break;
			default:
				holder.videoDisk.setText("正常录像");
				break;
		}
		// 每次绑定都换监听，复用的行报的是当前位置。
		holder.videoDownLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity) mContext).onNotify(JVRemoteListActivity.FLAG_DOWNLOAD_FILE, position, 0, null);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView videoDate;
		TextView videoDisk;
		ImageView videoDownLoad;
	}
}
