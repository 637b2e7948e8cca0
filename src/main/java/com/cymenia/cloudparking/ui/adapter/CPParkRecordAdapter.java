/*
 * Binds CarParkingRecord entries into parking history rows: plate, park name, entry date, entry
 * and exit times, stay duration and an exit photo loaded with Glide. getParkRecord and formatTime
 * trim the raw time strings for display. Tapping the photo opens ImageDetailActivity with the full
 * image path.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarParkingRecord;
import com.cymenia.cloudparking.mvp.presenter.CPParkRecordPresenter;
import com.cymenia.cloudparking.ui.activity.ImageDetailActivity;
import com.cymenia.cloudparking.utils.StringUtils;

import java.util.List;

/**
 * 停车记录列表适配器
 */
public class CPParkRecordAdapter extends BaseQuickAdapter<CarParkingRecord,BaseViewHolder>{

    private CPParkRecordPresenter mPresenter;

    public CPParkRecordAdapter(CPParkRecordPresenter presenter, List<CarParkingRecord> data) {
        super(R.layout.item_parking_record,data);
        mPresenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CarParkingRecord item) {
        String plateId = StringUtils.checkStrinNull(item.getPlateId());
        int length = plateId.length();
        // Only 7- and 8-character plates are split; for example, AB12345 becomes AB and 12345 in
        // the card_number template.
        if (length != 7 && length != 8){
            helper.setText(R.id.park_record_plateId,R.string.illegal_plateId);
        }else {
            helper.setText(R.id.park_record_plateId,strFormat(R.string.card_number,plateId.substring(0, 2),
                    plateId.substring(2, length)));
        }
        helper.setText(R.id.park_record_parkname,StringUtils.checkStrinNull(item.getParkName()))
              .setText(R.id.record_time,getParkRecord(item.getInTime()))
              .setText(R.id.park_record_intime,strFormat(R.string.in_time,formatTime(item.getInTime())))
              .setText(R.id.park_record_outtime,strFormat(R.string.out_time, formatTime(item.getOutTime())))
              .setText(R.id.park_record_time, Html.fromHtml(
                      strFormat(R.string.park_duration,StringUtils.checkStrinNull(item.getStopTime()))));
        // If the load fails, default_park_pic is shown instead.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_park_pic);
        // The thumbnail URL is the image name with -300x300 appended; the click below passes the
        // name without that suffix.
        Glide.with(mContext)
             .load(StringUtils.checkStrinNull(item.getOutImageName())+"-300x300")
             .apply(options)
             .into((ImageView) helper.getView(R.id.park_record_car_pic));
       // 点击车辆照片，展示大图
        helper.setOnClickListener(R.id.park_record_car_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imagePath = StringUtils.checkStrinNull(item.getOutImageName());
                // An empty path means there is no photo, so the tap does nothing.
                if (TextUtils.isEmpty(imagePath)){
                    return;
                }
                final Intent i_img = new Intent(mContext, ImageDetailActivity.class);
                i_img.putExtra("imageUrl", imagePath);
                //如果是5.0以上就添加动画
                if (Build.VERSION.SDK_INT >= 21) {
                    // makeSceneTransitionAnimation needs API 21. mContext must be an Activity for
                    // the cast, and the photo is shared under the name "sharedImage".
                    mContext.startActivity(i_img, ActivityOptions.makeSceneTransitionAnimation((Activity) mContext,helper.getView(R.id.park_record_car_pic),"sharedImage").toBundle());
                } else {
                    mContext.startActivity(i_img);
                }
            }
        });
    }

    /**
     * Formats a string resource with any number of arguments, as the two-part plate template
     * needs.
     */
    public String strFormat(int resId,Object... args){
        return String.format(mContext.getResources().getString(resId), args);
    }

    /**
     * Returns the text before the first space: "A B" gives "A", a value with no space comes back
     * whole, and null or empty gives "".
     */
    public String getParkRecord(String str){
        String inTime = StringUtils.checkStrinNull(str);
        if (TextUtils.isEmpty(inTime))return "";
        String[] split = inTime.split(" ");
        // A string made only of spaces splits into an empty array, which this check turns into "".
        if (split.length > 0){
            return split[0];
        }
        return "";
    }

    /**
     * Null or empty gives "". A value ending in .0 loses it, so 12:30:00.0 becomes 12:30:00;
     * replace drops every ".0" in the string.
     */
    public String formatTime(String time){
        if (TextUtils.isEmpty(time)) return "";
        if (time.endsWith(".0")){
            time = time.replace(".0","");
        }
        return time;
    }

}
