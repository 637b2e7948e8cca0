/*
 * Binds capture records into rows showing camera name, time, a day label, a weekday and a
 * thumbnail, and passes gestures to an ICaptureListener: a long press asks to delete the row's
 * record, a tap on the thumbnail asks to show it enlarged with its position and url. The record
 * time is turned into one date string, from which both the day label and the weekday text are
 * derived.
 */
package com.brirolor.smarthome.page.alarminfo;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CaptureRecord;

import java.util.List;

/**
 * 抓拍记录列表的适配器
 **/
public class CaptureInfoAdapter extends LoadMoreRecycleAdapter<CaptureInfoAdapter.Holder>{
  private Context context;

  private List<CaptureRecord> captureMsgList;
  /**
   * Called from both row handlers without a null check, so it has to be set.
   */
  ICaptureListener listener;

  public CaptureInfoAdapter(Context context, List<CaptureRecord> dataArray, ICaptureListener listener, boolean hasHeaderView) {
    super(dataArray, hasHeaderView);
    this.captureMsgList = dataArray;
    this.listener = listener;
    this.context = context;
  }

  @Override
  public Holder createMViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_capture_record, parent, false);
    return new Holder(view);
  }

  @Override
  public void onBindMViewHolder(final Holder holder, final int position) {
    final CaptureRecord captureRecord = captureMsgList.get(position);
    long recordTime = captureRecord.getRecordTime();
    // This date string feeds both formatLastDay and, after parsing back, the weekday formatting.
    String date = TimeUtil.longToyyMMdd(recordTime);
    String weekDay = TimeUtil.formatLastDay(date);
    String commonDay = TimeUtil.dateyy_MM_ddToEEEE(TimeUtil.stringToyy_MM_dd(date));
    final String photoUrl = captureRecord.getUrl();
    holder.tv_cameraName.setText(captureRecord.getName());
    holder.tv_time.setText(TimeUtil.longToHHMM(recordTime));
    holder.tv_commonDay.setText(commonDay);
    // Black is set on every bind and replaced by red only when the label is 今天, so a recycled
    // holder never keeps a red point from an earlier row.
    holder.imv_point.setImageResource(R.drawable.black_point);
    holder.tv_date.setText(weekDay);
    if (weekDay.equals("今天")) {
      holder.imv_point.setImageResource(R.drawable.red_point);
    }
    // A null url clears the image view, so a reused holder does not keep an earlier row's photo.
    if (photoUrl != null) {
      holder.dv_photo_small.setImageURI(photoUrl);
    } else {
      holder.dv_photo_small.setImageURI((Uri) null);
    }
    // Handlers are set anew on each bind and capture this row's record, url and position as final
    // locals.
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // 长按删除这条抓拍数据
        listener.deleteCaptureRecord(captureRecord);
        return true;
      }
    });
    holder.dv_photo_small.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.showEnlargePic(position, photoUrl);
      }
    });
  }

  @Override
  public int getItemType(int position) {
    return 0;
  }

  /**
   * Views are looked up once per inflated row; the thumbnail field maps to id imv_photo_small.
   */
  class Holder extends RecyclerView.ViewHolder {
    private TextView tv_date;
    private TextView tv_commonDay;
    private TextView tv_time;
    private TextView tv_cameraName;
    private ImageView imv_point;
    private SimpleDraweeView dv_photo_small;

    public Holder(View itemView) {
      super(itemView);
      tv_date = (TextView) itemView.findViewById(R.id.tv_date);
      tv_commonDay = (TextView) itemView.findViewById(R.id.tv_commonDay);
      tv_time = (TextView) itemView.findViewById(R.id.tv_time);
      tv_cameraName = (TextView) itemView.findViewById(R.id.tv_cameraName);
      imv_point = (ImageView) itemView.findViewById(R.id.imv_point);
      dv_photo_small = (SimpleDraweeView) itemView.findViewById(R.id.imv_photo_small);
    }
  }
}
