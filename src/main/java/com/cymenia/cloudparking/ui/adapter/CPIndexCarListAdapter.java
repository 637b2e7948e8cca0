/*
 * Binds the cars on the home list: plate, in or out status, parking lot, time in the lot and a
 * lock button. The button's label and style come from getLockStatus. Its click handler reads the
 * status again at click time and either asks the main view to confirm a lock change or shows a
 * tip. The presenter's view must implement CPMainInterface for both casts.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarInfo;
import com.cymenia.cloudparking.mvp.presenter.CPMainActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPMainInterface;
import com.cymenia.cloudparking.utils.StringUtils;

public class CPIndexCarListAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

    private CPMainActivityPresenter mPresenter;

    /**
     * No list is passed in; the data is supplied to the adapter later.
     */
    public CPIndexCarListAdapter(CPMainActivityPresenter presenter) {
        super(R.layout.item_index_cars_list);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CarInfo data) {
        // An in/out value of "1" gives the warehousing label and any other value gives out_stock.
        // The duration text joins the day, hour and minute values with fixed Chinese units.
        holder.setText(R.id.car_number, StringUtils.checkStrinNull(data.getPlateId()))
                .setText(R.id.index_inout, TextUtils.equals("1", StringUtils.checkStrinNull(data.getIn_out())) ? mContext.getResources().getString(R.string.warehousing) : mContext.getResources().getString(R.string.out_stock))
                .setText(R.id.park_location, strFormat(R.string.parking_lot, StringUtils.checkStrinNull(data.getParkName())))
                .setText(R.id.index_car_in_time, "在库时长：" + StringUtils.checkStrinNull(data.getDay()) + " 天" + StringUtils.checkStrinNull(data.getHour()) + " 时" + StringUtils.checkStrinNull(data.getMin()) + " 分");

        // Status "0" gets an orange label on the lock background, "1" a white label on the unlock
        // background and "2" a white label on the pressed background. Any other value keeps the
        // recycled view's look.
        switch (StringUtils.checkStrinNull(data.getLockStatus())) {
            case "0":
                holder.setText(R.id.tv_lock, "锁车")
                        .setTextColor(R.id.tv_lock, Color.parseColor("#ff6900"))
                        .setBackgroundRes(R.id.tv_lock, R.drawable.btn_lock_car);
                break;
            case "1":
                holder.setText(R.id.tv_lock, "解锁")
                        .setTextColor(R.id.tv_lock, Color.WHITE)
                        .setBackgroundRes(R.id.tv_lock, R.drawable.btn_unlocked);
                break;
            case "2":
                holder.setText(R.id.tv_lock, "已解锁")
                        .setTextColor(R.id.tv_lock, Color.WHITE)
                        .setBackgroundRes(R.id.tv_lock, R.drawable.btn_unlocked_press);
                break;
        }
        holder.setOnClickListener(R.id.tv_lock, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses "0" and "1" both open the confirm dialog with this item. "2" shows the
                // clock_car_tips message, and any other value does nothing.
                switch (StringUtils.checkStrinNull(data.getLockStatus())) {
                    case "0":
                    case "1":
                        ((CPMainInterface) mPresenter.getView()).showLockCarConfirmDialog(data);
                        break;
                    case "2":
                        ((CPMainInterface) mPresenter.getView()).showShort(mContext.getString(R.string.clock_car_tips));
                        break;
                }
            }
        });
    }

    /**
     * 字符串格式化
     */
    public String strFormat(int format, Object... values) {
        // Fills a format string resource with any number of values.
        return String.format(mContext.getResources().getString(format), values);
    }

}
