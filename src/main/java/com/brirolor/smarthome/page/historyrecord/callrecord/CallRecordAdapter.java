/*
 * Binds a flat list of HistoryRecordBean rows for call history to three kinds of RecyclerView
 * rows, chosen by each bean's type: 0 is a day header, 1 a time line and 2 the call content with
 * an optional media preview. getItemType passes the bean's type to createMViewHolder as the view
 * type, so the holder made for a position matches the cast that onBindMViewHolder applies to the
 * same bean. The fragment that fills the list shares it with this adapter, changes it in place and
 * then notifies it. A tap on any row passes that row's CatEyeHistoryRecord to the IHistoryRecord
 * callback.
 */
package com.brirolor.smarthome.page.historyrecord.callrecord;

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

public class CallRecordAdapter extends LoadMoreRecycleAdapter<CallRecordAdapter.ViewHolder> {
    /**
     * Same list instance that the owning fragment clears and refills; this adapter only reads it.
     */
    private List<HistoryRecordBean> dataList;
    /**
     * Receives the record of a tapped row; supplied by the hosting fragment.
     */
    private IHistoryRecord iHistoryRecord;

    public CallRecordAdapter(List<HistoryRecordBean> dataList, IHistoryRecord iHistoryRecord) {
        super(dataList, false);
        this.dataList = dataList;
        this.iHistoryRecord = iHistoryRecord;
    }

    /**
     * Maps view types 0, 1 and 2 to the day, time and content layouts and their holders; any other
     * type leaves the holder null.
     */
    @Override
    public ViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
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

    /**
     * The listener is set on every bind and replaces the one from the holder's previous position.
     * It fires for day and time rows too, since those beans carry the same record as their content
     * row.
     */
    @Override
    public void onBindMViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the bean when the click happens, using the position captured at bind
                // time.
                iHistoryRecord.toRecordDetail(dataList.get(position).getCatEyeHistoryRecord());
            }
        });

        HistoryRecordBean historyRecordBean = dataList.get(position);

        int type = historyRecordBean.getType();
        // The casts hold only while getItemType reports the same type value that is tested here.
        if (type == 0) {
            initDataView((DataViewHolder) holder, historyRecordBean);
        } else if (type == 1) {
            initTimeView((TimeViewHolder) holder, historyRecordBean);
        } else if (type == 2) {
            initContentView((ContentViewHolder) holder, historyRecordBean);
        }
    }

    /**
     * The bean's data holds the day part split off by the fragment; the header shows
     * TimeUtil.formatLastDay of it and the weekday name parsed back from the same string.
     */
    private void initDataView(DataViewHolder holder, HistoryRecordBean bean) {
        String dateStr = bean.getData();
        holder.tvDay.setText(TimeUtil.formatLastDay(dateStr));
        holder.tvWeek.setText(TimeUtil.dateToWeekEEEE(TimeUtil.stringToyyyy_MM_dd(dateStr)));
    }

    /**
     * Shows the time part of the record's timestamp exactly as the fragment stored it.
     */
    private void initTimeView(TimeViewHolder holder, HistoryRecordBean bean) {
        String dateStr = bean.getData();
        holder.tvTime.setText(dateStr);
    }

    /**
     * Builds the call summary from handle, call type, account and recordLen. Then it picks a
     * preview: the first video's screenshot if any video exists, otherwise the first image
     * together with the image count.
     */
    private void initContentView(ContentViewHolder holder, HistoryRecordBean bean) {
        List<CatEyeFile> fileList = bean.getFileList();
        CatEyeHistoryRecord catEyeHistoryRecord = bean.getCatEyeHistoryRecord();

        // Handle "1" marks a connected call whose length is shown; any other value gives the
        // unanswered text.
        if ("1".equals(catEyeHistoryRecord.getHandle())) {
            String callLength;

            // recordLen is a string of seconds; parseInt throws NumberFormatException when it is
            // not numeric.
            int recordLen = Integer.parseInt(catEyeHistoryRecord.getRecordLen());
            // Only lengths over 60 are split: 125 gives 125 / 60 = 2 and 125 % 60 = 5, so "2分5秒".
            // Exactly 60 takes the else branch and stays "60秒".
            if (recordLen > 60) {
                callLength = recordLen / 60 + "分" + recordLen % 60 + "秒";
            } else {
                // Uses the raw string, so the seconds appear exactly as received.
                callLength = catEyeHistoryRecord.getRecordLen() + "秒";
            }
            // Call type "1" selects the outgoing wording and "0" the incoming wording; any other
            // value sets no text.
            if ("1".equals(catEyeHistoryRecord.getCallType())) {
                //呼出
                holder.tvContent.setText("呼出 " + catEyeHistoryRecord.getAccount() + ",通话" + callLength);
            } else if ("0".equals(catEyeHistoryRecord.getCallType())) {
                //呼入
                holder.tvContent.setText(catEyeHistoryRecord.getAccount()
                        + " 呼入，通话" + callLength);
            }
        } else {
            if ("1".equals(catEyeHistoryRecord.getCallType())) {
                //呼出
                holder.tvContent.setText("呼出 " + catEyeHistoryRecord.getAccount() + ",未接听");
            } else if ("0".equals(catEyeHistoryRecord.getCallType())) {
                //呼入
                holder.tvContent.setText(catEyeHistoryRecord.getAccount() + " 呼入,未接听");
            }
        }

        // A null or empty file list makes the preview INVISIBLE, so it still keeps its space in
        // the row.
        if (fileList != null && fileList.size() != 0) {
            holder.vgImage.setVisibility(View.VISIBLE);
            //图片
            List<CatEyeFile> imgFileList = null;
            //视频
            List<CatEyeFile> videoFileList = null;
            // Splits files by type, "0" for images and "1" for videos, and drops other types. Each
            // list is created only when a file of its kind appears, so null means none.
            for (CatEyeFile file : fileList) {
                if (file.getType().equals("0")) {
                    if (imgFileList == null) {
                        imgFileList = new ArrayList<>();
                    }
                    imgFileList.add(file);
                } else if (file.getType().equals("1")) {
                    if (videoFileList == null) {
                        videoFileList = new ArrayList<>();
                    }
                    videoFileList.add(file);
                }
            }

            // Video takes precedence over images: with two images and one video, the play icon and
            // the video screenshot show and the count of 2 stays hidden.
            if (videoFileList != null && videoFileList.size() > 0) {//有视频
                holder.imvPlay.setVisibility(View.VISIBLE);
                holder.tvPhotoCount.setVisibility(View.GONE);//视频只显示封面
                //视频封面
                GlideUtil.loadVideoScreenshot(mContext, videoFileList.get(0).getUrl(), holder.imv);

            } else {//没视频，只有图片
                // Default for the image path; it is changed below once the image count is known.
                holder.tvPhotoCount.setVisibility(View.VISIBLE);
                holder.imvPlay.setVisibility(View.GONE);

                //图片封面
                if (imgFileList != null && imgFileList.size() > 0) {
                    GlideUtil.loadPic(mContext, imgFileList.get(0).getUrl(), holder.imv);
                }
                // This is also reached when files exist but none is an image or video. Then the
                // count stays hidden, no cover is loaded and the preview is hidden.
                if (imgFileList == null || imgFileList.size() == 0) {
                    holder.tvPhotoCount.setVisibility(View.GONE);
                    holder.vgImage.setVisibility(View.INVISIBLE);
                } else {
                    // For example, three image files show "3" over the first image's cover.
                    holder.tvPhotoCount.setVisibility(View.VISIBLE);
                    holder.tvPhotoCount.setText(String.valueOf(imgFileList.size()));
                }
            }
        } else {
            holder.vgImage.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Returns the bean type, which also serves as the view type handed to createMViewHolder.
     */
    @Override
    public int getItemType(int position) {
        return dataList.get(position).getType();
    }

    /**
     * Common base for the three holders, so the adapter can be typed with one holder class.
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
        ImageView imv;
        ImageView imvPlay;
        TextView tvPhotoCount;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            vgImage = (ViewGroup) itemView.findViewById(R.id.vgImage);
            imv = (ImageView) itemView.findViewById(R.id.imv);
            imvPlay = (ImageView) itemView.findViewById(R.id.imvPlay);
            tvPhotoCount = (TextView) itemView.findViewById(R.id.tvPhotoCount);

            // Centre crop makes the cover fill the preview whatever the loaded picture's aspect
            // ratio.
            imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

}
