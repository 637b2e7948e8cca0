/*
 * Displays a flat list of history rows in three kinds: a date header, a time line, and a media row
 * with thumbnails for a record's files. Each bean's type serves both as the view type in
 * getItemType and as the choice of cast when binding, so the two must stay in step. The list is
 * held by reference, so the code that fills it must notify the adapter after changing it. Tapping
 * any row hands that row's history record to IHistoryRecord.
 */
package com.brirolor.smarthome.page.historyrecord.filerecord;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeFile;
import com.brirolor.smarthome.page.historyrecord.HistoryRecordBean;
import com.brirolor.smarthome.page.historyrecord.IHistoryRecord;
import com.brirolor.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FileRecordAdapter extends LoadMoreRecycleAdapter<FileRecordAdapter.ViewHolder> {
    private List<HistoryRecordBean> dataList;
    private IHistoryRecord iHistoryRecord;

    /**
     * The same list object goes to the base adapter and to this class, so both see the caller's
     * later changes.
     */
    public FileRecordAdapter(final List<HistoryRecordBean> dataList, final IHistoryRecord iHistoryRecord) {
        super(dataList, false);
        this.dataList = dataList;
        this.iHistoryRecord = iHistoryRecord;
    }
    @Override
    public ViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater from = LayoutInflater.from(parent.getContext());
        ViewHolder mViewHolder = null;
        // viewType must be 0, 1 or 2, the values getItemType returns; any other value leaves the
        // holder null.
        if (viewType == 0) {
            //显示日期的
            final View view = from.inflate(R.layout.item_history_data, parent, false);
            mViewHolder = new DataViewHolder(view);
        } else if (viewType == 1) {
            //显示时间的
            final View view = from.inflate(R.layout.item_history_time, parent, false);
            mViewHolder = new TimeViewHolder(view);
        } else if (viewType == 2) {
            //显示图片内容的
            final View view = from.inflate(R.layout.item_history_file_content, parent, false);
            mViewHolder = new ContentViewHolder(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindMViewHolder(ViewHolder mViewHolder, final int position) {
        // The click reads the row at the bound position when tapped, so header, time and media
        // rows all open the record they were built from.
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iHistoryRecord.toRecordDetail(
                        dataList.get(position).getCatEyeHistoryRecord());

            }
        });
        // The casts below assume createMViewHolder built this holder for the same type, which
        // holds because getItemType returns this bean's type.
        final HistoryRecordBean bean = dataList.get(position);
        final int type = bean.getType();
        if (type==0){
            initDataView((DataViewHolder) mViewHolder, bean);
        }else if (type ==1){
            initTimeView((TimeViewHolder) mViewHolder, bean);
        }else if (type ==2){
            initContentView((ContentViewHolder) mViewHolder, bean);
        }
    }

    /**
     * Date rows carry a plain date string; it is formatted once for the day label and parsed again
     * to get the weekday name.
     */
    private void initDataView(DataViewHolder mViewHolder, HistoryRecordBean bean) {
        final String date = bean.getData();
        mViewHolder.tvDay.setText(TimeUtil.formatLastDay(date));
        mViewHolder.tvWeek.setText(TimeUtil.dateToWeekEEEE(TimeUtil.stringToyyyy_MM_dd(date)));
    }

    private void initTimeView(TimeViewHolder mViewHolder, HistoryRecordBean bean) {
        final String recordDate = bean.getData();
        mViewHolder.tvTime.setText(recordDate);
    }

    private void initContentView(ContentViewHolder holder, HistoryRecordBean bean) {
        final List<CatEyeFile> fileList = bean.getFileList();
        // Visibility is set in both branches because holders are reused, so a row hidden for an
        // empty record must be shown again for the next one.
        if (fileList == null || fileList.size() ==0){
            holder.itemView.setVisibility(View.GONE);
            return;
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        //录像类型（0图片 1 视频）
        List<CatEyeFile> videoList = null;
        List<CatEyeFile> photoList = null;
        // Files are split by their type string; types other than "0" and "1" are ignored, and each
        // list stays null until its first match.
        for (CatEyeFile file : fileList) {
            if (file.getType().equals("0")) {
                if (photoList == null){
                    photoList = new ArrayList<>();
                }
                photoList.add(file);
            }else if (file.getType().equals("1")){
                if (videoList == null){
                    videoList = new ArrayList<>();
                }
                videoList.add(file);
            }
        }
        // Only the first file of each kind gets a thumbnail; for files [photo, video, photo] the
        // video frame comes from the one video, the photo from the first photo.
        if (videoList == null){
            holder.vgVideo.setVisibility(View.GONE);
        }else {
            holder.vgVideo.setVisibility(View.VISIBLE);
            GlideUtil.loadVideoScreenshot(mContext, videoList.get(0).getUrl(), holder.imvVideo);
        }
        if (photoList == null){
            holder.vgPhoto.setVisibility(View.GONE);
        }else {
            holder.vgPhoto.setVisibility(View.VISIBLE);
            GlideUtil.loadPic(mContext, photoList.get(0).getUrl(), holder.imvPhoto);
            // The badge shows the photo count, so the two photos in the example above show "2".
            if (photoList.size() == 0){
                holder.tvPhotoCount.setVisibility(View.GONE);
            }else {
                holder.tvPhotoCount.setVisibility(View.VISIBLE);
                holder.tvPhotoCount.setText(String.valueOf(photoList.size()));
            }
        }

    }

    /**
     * The bean type is returned unchanged, so the view types are exactly the types the fragment
     * assigns.
     */
    @Override
    public int getItemType(int position) {
        return dataList.get(position).getType();
    }

    /**
     * Common base type so the adapter can be declared over one holder class while creating three
     * subclasses.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    class DataViewHolder extends ViewHolder {
        TextView tvDay;
        TextView tvWeek;

        public DataViewHolder(View view) {
            super(view);
            tvDay = (TextView) view.findViewById(R.id.tvDay);
            tvWeek = (TextView) view.findViewById(R.id.tvWeek);
        }
    }

    class TimeViewHolder extends ViewHolder {
        TextView tvTime;

        public TimeViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
        }
    }

    class ContentViewHolder extends ViewHolder {
        ViewGroup vgVideo;
        ViewGroup vgPhoto;
        ImageView imvVideo;
        ImageView imvPhoto;
        TextView tvPhotoCount;

        public ContentViewHolder(View view) {
            super(view);
            vgVideo = (ViewGroup) view.findViewById(R.id.vgVideo);
            vgPhoto = (ViewGroup) view.findViewById(R.id.vgPhoto);
            imvVideo = (ImageView) view.findViewById(R.id.imvVideo);
            imvPhoto = (ImageView) view.findViewById(R.id.imvPhoto);
            tvPhotoCount = (TextView) view.findViewById(R.id.tvPhotoCount);
            // Both thumbnails are cropped to fill their frames once here, instead of on every
            // bind.
            imvVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
