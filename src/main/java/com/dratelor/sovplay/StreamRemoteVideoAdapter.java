/*
 * Lists remote recording files, one row each showing the file date, a label for the recording kind
 * and a download icon. The list comes in through setData, and a download tap goes to the hosting
 * BaseActivity's onNotify with JVRemoteListActivity.FLAG_DOWNLOAD_FILE and the row position as
 * arg1.
 */
package com.dratelor.sovplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.base.BaseActivity;
import com.dratelor.bean.StreamFile;
import com.dratelor.demo.R;

import java.util.ArrayList;

public class StreamRemoteVideoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<StreamFile> streamFileList = new ArrayList<StreamFile>();
	private Context mContext = null;

	public StreamRemoteVideoAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the given list itself, null included, and does not call notifyDataSetChanged.
	 */
	public void setData(ArrayList<StreamFile> files) {
		streamFileList = files;
	}

	public int getCount() {
		// A null or empty list counts as 0 rows.
		return (streamFileList != null && streamFileList.size() != 0) ? streamFileList
				.size() : 0;
	}

	public Object getItem(int position) {
		// A missing list or an out-of-range position yields a new empty StreamFile instead of an
		// exception.
		StreamFile item = new StreamFile();
		if (streamFileList != null && streamFileList.size() != 0
				&& position < streamFileList.size()) {
			item = streamFileList.get(position);
		}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Rows are inflated once and then recycled, with their child views cached in a ViewHolder
		// stored as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_file, null);
			mHolder = new ViewHolder();
			mHolder.videoDate = (TextView) convertView
					.findViewById(R.id.videodate);
			mHolder.videoDisk = (TextView) convertView
					.findViewById(R.id.videodisk);
			mHolder.videoDownLoad = (ImageView) convertView
					.findViewById(R.id.videodownload);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Past the list end the recycled row keeps its old texts, since this block is skipped.
		if (streamFileList != null && streamFileList.size() != 0
				&& position < streamFileList.size()) {
			// Maps the kind letter to a label; any letter not listed gets the same
			// normal-recording label as 'N'.
			switch (streamFileList.get(position).getVideoKind()) {
			case 'A':
				mHolder.videoDisk.setText("报警录像");
				break;
			case 'C':
				mHolder.videoDisk.setText("抽帧录像");
				break;
			case 'D':
				mHolder.videoDisk.setText("无连接录像");
				break;
			case 'M':
				mHolder.videoDisk.setText("移动侦测录像");
				break;
			case 'N':
				mHolder.videoDisk.setText("正常录像");
				break;
			case 'O':
				mHolder.videoDisk.setText("一分钟录像报警");
				break;
			case 'T':
				mHolder.videoDisk.setText("定时录像");
				break;
			default:
				mHolder.videoDisk.setText("正常录像");
				break;
			}
			mHolder.videoDate.setText(streamFileList.get(position).getFileDate());
		}

		// The listener is rebound on every call so a recycled row reports its current position;
		// the context must be a BaseActivity or the cast fails on tap.
		mHolder.videoDownLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// download request for this item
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
