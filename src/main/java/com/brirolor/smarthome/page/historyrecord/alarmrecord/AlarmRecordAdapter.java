/*
 * Renders a flattened alarm history list in which each record appears as three consecutive rows:
 * type 0 (date heading), 1 (time) and 2 (content with a media thumbnail). getItemType returns each
 * row's stored type, createMViewHolder inflates the matching layout and holder, and
 * onBindMViewHolder casts the holder back by the same type, so a row's type and its holder class
 * must agree. The list is the caller's own instance held by reference, which the fragment rebuilds
 * before it notifies the adapter. Tapping a row forwards that row's record to the IHistoryRecord
 * callback.
 */
package com.brirolor.smarthome.page.historyrecord.alarmrecord;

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
import com.brirolor.smarthome.bean.CatEyeHistoryRecord;
import com.brirolor.smarthome.page.historyrecord.HistoryRecordBean;
import com.brirolor.smarthome.page.historyrecord.IHistoryRecord;
import com.brirolor.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public  class AlarmRecordAdapter extends LoadMoreRecycleAdapter<AlarmRecordAdapter.ViewHolder> {


    /**
     * Receives detail requests from row clicks; the fragment passes itself here.
     */
    private IHistoryRecord iHistoryRecord;

    /**
     * The caller's list instance, not a copy, so rows change only when the caller edits it and
     * notifies.
     */
    private List<HistoryRecordBean> dataList;


    public AlarmRecordAdapter(List<HistoryRecordBean> dataList, IHistoryRecord iHistoryRecord) {
        super(dataList,false);
        this.dataList = dataList;
        this.iHistoryRecord = iHistoryRecord;
    }

    @Override
    public ViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder = null;

        // viewType comes from getItemType, so each stored row type selects both the layout and the
        // holder subclass that binding will cast to.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_history_data, parent, false);
            viewHolder = new DataViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_history_time, parent, false);
            viewHolder = new TimeViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_history_call_content, parent, false);
            viewHolder = new ContentViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindMViewHolder(final ViewHolder viewHolder, final int position) {
        // The click reads the row at the bound position. All three rows of a record carry the same
        // CatEyeHistoryRecord, so tapping the date, time or content row opens the same detail.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iHistoryRecord.toRecordDetail(dataList.get(position).getCatEyeHistoryRecord());
            }
        });
        final HistoryRecordBean historyRecordBean = dataList.get(position);
        int type = historyRecordBean.getType();

        // Each cast must match the holder created for the same type; a type outside 0 to 2 gets
        // only the click listener.
        if (type == 0) {
            initDataView((DataViewHolder) viewHolder, historyRecordBean);
        } else if (type == 1) {
            initTimeView((TimeViewHolder) viewHolder, historyRecordBean);
        } else if (type == 2) {
            initContentView((ContentViewHolder) viewHolder, historyRecordBean);
        }
    }

    private void initDataView(DataViewHolder dataViewHolder, HistoryRecordBean historyRecordBean) {
        // The row data is the date part of the record's formatted timestamp. It is shown through
        // formatLastDay and also parsed back into a date to show the weekday name.
        String data = historyRecordBean.getData();
        dataViewHolder.tvDay.setText(TimeUtil.formatLastDay(data));
        dataViewHolder.tvWeek.setText(TimeUtil.dateToWeekEEEE(TimeUtil.stringToyyyy_MM_dd(data)));
    }

    private void initTimeView(TimeViewHolder timeViewHolder, HistoryRecordBean historyRecordBean) {
        String data = historyRecordBean.getData();
        timeViewHolder.tvTime.setText(data);
    }

    private void initContentView(ContentViewHolder holder, HistoryRecordBean historyRecordBean) {
        List<CatEyeFile> fileList = historyRecordBean.getFileList();
        CatEyeHistoryRecord catEyeHistoryRecord = historyRecordBean.getCatEyeHistoryRecord();

        // Alert type "2" and "1" each set their own fixed sentence. Any other alert type sets no
        // text here.
        if (("2").equals(catEyeHistoryRecord.getAlertType())) {// 门口遗留
            // When handled, the sentence gains age and sex: "0" gives 女子, "1" gives 男子, and
            // anything else gives 陌生人. For example, age "30" with sex "1" reads "30 岁男子
            // 在家门口长时间徘徊逗留".
            if (catEyeHistoryRecord.getHandle().equals("1")) {// 已处理
                String sexText = "";
                if ("0".equals(catEyeHistoryRecord.getSex())) {
                    sexText = "女子";
                } else if ("1".equals(catEyeHistoryRecord.getSex())) {
                    sexText = "男子";
                } else {
                    sexText = "陌生人";
                }
                holder.tvContent.setText(catEyeHistoryRecord.getAge() + " 岁"+ sexText + " 在家门口长时间徘徊逗留");
            } else {
                holder.tvContent.setText("有人在家门口长时间徘徊逗留");
            }
        } else if (("1").equals(catEyeHistoryRecord.getAlertType())) {// 低电量
            holder.tvContent.setText("电量已低于20%，请及时充电");
        }


        // With no files the image area is made INVISIBLE rather than GONE, so it keeps its layout
        // space.
        if (fileList == null || fileList.size() == 0) {
            holder.vgImage.setVisibility(View.INVISIBLE);
            return;
        }
        holder.vgImage.setVisibility(View.VISIBLE);

        List<CatEyeFile> photoList = null;
        List<CatEyeFile> videoList = null;

        // Files are split by type string, "0" into photos and "1" into videos. Other types go into
        // neither list, and each list stays null until its first matching file.
        for (CatEyeFile file : fileList) {
            if (file.getType().equals("0")) {
                if (photoList == null) {
                    photoList = new ArrayList<>();
                }
                photoList.add(file);
            } else if (file.getType().equals("1")) {
                if (videoList == null) {
                    videoList = new ArrayList<>();
                }
                videoList.add(file);
            }
        }

        // Video wins over photos: the first video's screenshot is shown with the play icon and the
        // photo count hidden. If only other-typed files exist, photoList is null and the area is
        // hidden.
        if (videoList != null && videoList.size() > 0) {
            holder.imvPlay.setVisibility(View.VISIBLE);
            holder.tvPhotoCount.setVisibility(View.GONE);
            GlideUtil.loadVideoScreenshot(mContext, videoList.get(0).getUrl(), holder.imv);
        } else if (photoList == null) {
            holder.vgImage.setVisibility(View.INVISIBLE);
        } else {// 显示图片
            // The play icon and count visibility are set in every branch because RecyclerView
            // reuses holders between rows with and without video.
            holder.imvPlay.setVisibility(View.GONE);
            holder.tvPhotoCount.setVisibility(View.VISIBLE);
            GlideUtil.loadPic(mContext, photoList.get(0).getUrl(), holder.imv);

            if (photoList.size() == 0) {
                holder.tvPhotoCount.setVisibility(View.GONE);
            } else {
                holder.tvPhotoCount.setVisibility(View.VISIBLE);
                // The badge shows the number of photos, e.g. three photo files show "3", while
                // only the first photo is loaded.
                holder.tvPhotoCount.setText(String.valueOf(photoList.size()));
            }
        }

    }

    @Override
    public int getItemType(int position) {
        // The row type doubles as the view type handed to createMViewHolder.
        return dataList.get(position).getType();
    }


    /**
     * Common holder type the adapter is declared on; the three subclasses each look up their own
     * views once at creation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    class DataViewHolder extends ViewHolder {
        TextView tvDay;
        TextView tvWeek;

        public DataViewHolder(View itemView) {
            super(itemView);
            tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            tvWeek = (TextView) itemView.findViewById(R.id.tvWeek);

        }
    }

    class TimeViewHolder extends ViewHolder {
        TextView tvTime;

        public TimeViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);

        }
    }

    class ContentViewHolder extends ViewHolder {
        TextView tvContent;
        ViewGroup vgImage;
        ImageView imv, imvPlay;
        TextView tvPhotoCount;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            vgImage = (ViewGroup) itemView.findViewById(R.id.vgImage);

            imv = (ImageView) itemView.findViewById(R.id.imv);
            imvPlay = (ImageView) itemView.findViewById(R.id.imvPlay);
            tvPhotoCount = (TextView) itemView.findViewById(R.id.tvPhotoCount);

            // Thumbnails fill the image view and are cropped to it, whatever their aspect ratio.
            imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

}
