/*
 * Backs the list of files on the device, one row per StreamFile showing its date and path, reusing
 * rows through a ViewHolder kept as the view's tag. The download icon sends only the row position
 * to the hosting activity through onNotify with the download flag, and that activity resolves the
 * file from its own list.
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

/**
 * 猫眼图片/录像列表；点下载图标时通过 onNotify 告诉所在页面（须是 BaseActivity）。
 */
public class CatFileAdapter extends BaseAdapter {

	/**
	 * Must be a BaseActivity, because the click handler casts it to one to call onNotify.
	 */
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<StreamFile> fileList = new ArrayList<StreamFile>();

	public CatFileAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 保存调用方的列表本身；null 当作空列表。
	 */
	public void setData(ArrayList<StreamFile> files) {
		fileList = files;
	}

	@Override
	public int getCount() {
		return fileList == null ? 0 : fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Reuses the item_file row layout: the date goes into the videodate view and the path
			// into the videodisk view.
			convertView = inflater.inflate(R.layout.item_file, parent, false);
			holder = new ViewHolder();
			holder.fileDate = (TextView) convertView.findViewById(R.id.videodate);
			holder.filePath = (TextView) convertView.findViewById(R.id.videodisk);
			holder.download = (ImageView) convertView.findViewById(R.id.videodownload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StreamFile file = fileList.get(position);
		holder.fileDate.setText(file.getFileDate());
		holder.filePath.setText(file.getFilePath());
		// A new listener is set on every bind, so a recycled row reports its current position and
		// not the one it was first built for.
		holder.download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity) mContext).onNotify(JVCatFileListActivity.FLAG_DOWNLOAD_FILE, position, 0, null);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView fileDate;
		TextView filePath;
		ImageView download;
	}
}
