/*
 * Binds a record's files into grid cells and moves a single selection flag between them. A cell
 * shows a photo thumbnail for type "0", or a video frame with a play badge for type "1", and the
 * selected cell gets the theme colour behind it. Tapping a cell, or the host calling selectItem
 * directly, flags that file and redraws every cell. The file is then handed to the
 * IHistoryRecordDetail callback for display.
 */
package com.brirolor.smarthome.page.historyrecord.recorddetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeFile;
import com.brirolor.util.GlideUtil;

import java.util.List;

public class HistoryRecordDetailAdapter extends LoadMoreRecycleAdapter<HistoryRecordDetailAdapter.ViewHolder> {
    /**
     * This is the same list the base adapter receives. Selection is stored on the CatEyeFile
     * objects themselves, so the caller's list is changed in place.
     */
    private List<CatEyeFile> dataList;

    private IHistoryRecordDetail iHistoryRecordDetail;

    public HistoryRecordDetailAdapter(List<CatEyeFile> fileList, IHistoryRecordDetail iHistoryRecordDetail) {
        super(fileList, false);
        this.dataList = fileList;
        this.iHistoryRecordDetail = iHistoryRecordDetail;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public ViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_record_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(ViewHolder viewHolder, int position) {
        final CatEyeFile catEyeFile = dataList.get(position);

        initViews(viewHolder, position, catEyeFile);
        initListeners(viewHolder, position, catEyeFile);


    }

    private void initViews(ViewHolder viewHolder, int position, CatEyeFile catEyeFile) {
        // The background is set in both branches because a recycled holder still carries the
        // colour of the file it showed before.
        if (catEyeFile.isSelected()) {
            viewHolder.vgItem.setBackgroundColor(mContext.getResources().getColor(R.color.themeColor));
        } else {
            viewHolder.vgItem.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

        }
        // For a type string other than "0" or "1", the image and badge stay as the recycled holder
        // last had them.
        if (catEyeFile.getType().equals("0")) {
            viewHolder.imvPlayVideo.setVisibility(View.GONE);
            GlideUtil.loadPic(mContext, catEyeFile.getUrl(), viewHolder.imv);
        } else if (catEyeFile.getType().equals("1")) {
            viewHolder.imvPlayVideo.setVisibility(View.VISIBLE);
            GlideUtil.loadVideoScreenshot(mContext, catEyeFile.getUrl(), viewHolder.imv);
        }

    }

    private void initListeners(ViewHolder viewHolder, final int position, final CatEyeFile catEyeFile) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(position);
            }
        });
    }

    public void selectItem(int position){
        CatEyeFile catEyeFile = dataList.get(position);
        // Every file is cleared first. For example, moving from position 0 to 3 leaves only file 3
        // flagged. notifyDataSetChanged then redraws all cells, since at least two of them change
        // colour.
        for (int i = 0; i < dataList.size(); i++) {
            CatEyeFile file = dataList.get(i);
            file.setSelected(false);
        }
        catEyeFile.setSelected(true);

        notifyDataSetChanged();

        // The callback fires even when the tapped file is already selected. Tapping the current
        // video therefore reloads it from its path and plays it from the start.
        if (catEyeFile.getType().equals("0")) {
            iHistoryRecordDetail.playPhoto(catEyeFile);
        } else if (catEyeFile.getType().equals("1")) {
            iHistoryRecordDetail.playVideo(catEyeFile);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imv;
        public ImageView imvPlayVideo;
        private ViewGroup vgItem;

        public ViewHolder(View itemView) {
            super(itemView);
            vgItem = itemView.findViewById(R.id.vgItem);
            imv = itemView.findViewById(R.id.imv);
            imvPlayVideo = itemView.findViewById(R.id.imvPlayVideo);
        }
    }
}
