/*
 * Uses the same row scheme as the call adapter, applied to face records: bean types 0, 1 and 2
 * select day header, time line and content rows. getItemType passes that type through as the view
 * type, so the cast in onBindMViewHolder matches the holder. The content row reuses the call
 * content layout, but its text is only the account followed by a fixed suffix. The media preview
 * prefers a video screenshot over image covers. A tap on any row hands the row's record to the
 * IHistoryRecord callback.
 */
package com.brirolor.smarthome.page.historyrecord.facerecord;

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

public class FaceRecordAdapter extends LoadMoreRecycleAdapter<FaceRecordAdapter.ViewHolder> {
    /**
     * Owned by FaceRecordFragment, which refills it in place.
     */
    private List<HistoryRecordBean> dataList;
    private IHistoryRecord iHistoryRecord;

    public FaceRecordAdapter(List<HistoryRecordBean> dataList, IHistoryRecord iHistoryRecord) {
        super(dataList, false);
        this.dataList = dataList;
        this.iHistoryRecord = iHistoryRecord;
    }

    /**
     * Types outside 0 to 2 yield a null holder.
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
     * The listener is replaced on each bind; day and time rows open the same record as their
     * content row.
     */
    @Override
    public void onBindMViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iHistoryRecord.toRecordDetail(dataList.get(position).getCatEyeHistoryRecord());
            }
        });

        HistoryRecordBean historyRecordBean = dataList.get(position);

        int type = historyRecordBean.getType();
        // Relies on getItemType returning this same type for the position.
        if (type == 0) {
            initDataView((DataViewHolder) holder, historyRecordBean);
        } else if (type == 1) {
            initTimeView((TimeViewHolder) holder, historyRecordBean);
        } else if (type == 2) {
            initContentView((ContentViewHolder) holder, historyRecordBean);
        }
    }

    /**
     * Shows the relative day label and the weekday, both derived from the one day string.
     */
    private void initDataView(DataViewHolder holder, HistoryRecordBean bean) {
        String dateStr = bean.getData();
        holder.tvDay.setText(TimeUtil.formatLastDay(dateStr));
        holder.tvWeek.setText(TimeUtil.dateToWeekEEEE(TimeUtil.stringToyyyy_MM_dd(dateStr)));
    }

    private void initTimeView(TimeViewHolder holder, HistoryRecordBean bean) {
        String dateStr = bean.getData();
        holder.tvTime.setText(dateStr);
    }

    /**
     * The text reads only the account from the record; call state and length play no part here.
     */
    private void initContentView(ContentViewHolder holder, HistoryRecordBean bean) {
        List<CatEyeFile> fileList = bean.getFileList();
        CatEyeHistoryRecord catEyeHistoryRecord = bean.getCatEyeHistoryRecord();

        holder.tvContent.setText(catEyeHistoryRecord.getAccount() + " 回家了");

        // When there are no files, the preview is invisible but still takes its space.
        if (fileList != null && fileList.size() != 0) {
            holder.vgImage.setVisibility(View.VISIBLE);
            //图片
            List<CatEyeFile> imgFileList = null;
            //视频
            List<CatEyeFile> videoFileList = null;
            // Files of type "0" go to the image list and type "1" to the video list; any other
            // type is skipped.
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

            // One video is enough to show its screenshot and hide the image count, even when
            // images also exist.
            if (videoFileList != null && videoFileList.size() > 0) {//有视频
                holder.imvPlay.setVisibility(View.VISIBLE);
                holder.tvPhotoCount.setVisibility(View.GONE);//视频只显示封面
                //视频封面
                GlideUtil.loadVideoScreenshot(mContext, videoFileList.get(0).getUrl(), holder.imv);

            } else {//没视频，只有图片
                holder.tvPhotoCount.setVisibility(View.VISIBLE);
                holder.imvPlay.setVisibility(View.GONE);

                //图片封面
                if (imgFileList != null && imgFileList.size() > 0) {
                    GlideUtil.loadPic(mContext, imgFileList.get(0).getUrl(), holder.imv);
                }
                // This is also reached when files exist but none is an image or video. Then the
                // preview is hidden as for a record without files.
                if (imgFileList == null || imgFileList.size() == 0) {
                    holder.tvPhotoCount.setVisibility(View.GONE);
                    holder.vgImage.setVisibility(View.INVISIBLE);
                } else {
                    // For example, four images show "4".
                    holder.tvPhotoCount.setVisibility(View.VISIBLE);
                    holder.tvPhotoCount.setText(String.valueOf(imgFileList.size()));
                }
            }
        } else {
            holder.vgImage.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Keeps the view type equal to the bean type so holders and casts agree.
     */
    @Override
    public int getItemType(int position) {
        return dataList.get(position).getType();
    }

    /**
     * Shared base type for the three row holders.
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

    /**
     * Holds a content row's text, preview group, cover, play icon and image count.
     */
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

            // Centre crop makes the cover fill the preview regardless of the picture's shape.
            imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

}
