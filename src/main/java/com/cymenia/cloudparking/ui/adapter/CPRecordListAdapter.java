/*
 * Binds each parking record into a row of R.layout.item_cp_record through BaseQuickAdapter's
 * convert callback. The car number is split into its first character and the rest, and the row
 * shows the lot name, start time and a parking duration. A record with no end time shows a red "to
 * pay" button and a duration measured up to now; a finished record shows an orange-yellow "show
 * order" button, its exit time and its total fee. In both states the button calls showRelatedOrder
 * on the presenter's view with the record ID. strFormat fills a string resource with one value.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingRecordView;
import com.cymenia.cloudparking.mvp.presenter.CPRecordListActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPRecordListInterface;
import com.cymenia.cloudparking.utils.DateUtil;
import com.cymenia.cloudparking.utils.TxtUtil;

import java.util.List;

public class CPRecordListAdapter extends BaseQuickAdapter<ParkingRecordView, BaseViewHolder> {
    /**
     * Used only in the click handler, and its view must implement CPRecordListInterface or the
     * cast there throws ClassCastException.
     */
    private CPRecordListActivityPresenter mPresenter;

    public CPRecordListAdapter(CPRecordListActivityPresenter presenter, List<ParkingRecordView> data) {
        super(R.layout.item_cp_record, data);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ParkingRecordView item) {
        // getCarNo must hold at least one character; an empty value makes substring(0, 1) throw
        // StringIndexOutOfBoundsException. For a car number of n characters, the first view gets 1
        // and the second gets n - 1.
        helper.setText(R.id.txt_record_reg_code, item.getCarNo().substring(0, 1))
                .setText(R.id.txt_record_number_plate, item.getCarNo().substring(1))
                .setText(R.id.txt_record_name, item.getPL_Name())
                .setText(R.id.txt_record_time, item.getStartTime())
                .setVisible(R.id.txt_record_price, false)
                .setOnClickListener(R.id.btn_record_pay_state, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CPRecordListInterface) mPresenter.getView()).showRelatedOrder(item.getID());
                    }
                });

        // TextUtils.isEmpty is true for both null and "". Each branch sets the outbound-time and
        // total views to shown or hidden, so a reused row never keeps the other state's views.
        if (TextUtils.isEmpty(item.getEndTime())) {
            //未出场，不显示出场时间，
            helper.setText(R.id.txt_record_parking_duration,
                    strFormat(R.string.parking_duration_colon, DateUtil.getDuration(item.getStartTime(), DateUtil.getCurDateTime())))
                    .setVisible(R.id.txt_record_outbound_time, false)
                    .setVisible(R.id.txt_record_total, false)
                    .setText(R.id.btn_record_pay_state, R.string.to_pay)
                    .setBackgroundRes(R.id.btn_record_pay_state, R.drawable.btn_red_rounded_selector);
        } else {
            //已出场
            helper.setText(R.id.txt_record_parking_duration,
                    strFormat(R.string.parking_duration_colon, DateUtil.getDuration(item.getStartTime(), item.getEndTime())))
                    .setText(R.id.txt_record_outbound_time, strFormat(R.string.outbound_colon, item.getEndTime()))
                    .setVisible(R.id.txt_record_outbound_time, true)
                    .setText(R.id.btn_record_pay_state, R.string.show_parking_order)
                    .setBackgroundRes(R.id.btn_record_pay_state, R.drawable.btn_orangeyellow_rounded_selector)
                    .setText(R.id.txt_record_total, strFormat(R.string.total_colon,
                            TxtUtil.getTwoDecimalPlaces(item.getTotalFee(), 100))).setVisible(R.id.txt_record_total, true);
        }
    }

    /**
     * The resource text is used as a String.format pattern with exactly one argument, and mContext
     * comes from BaseQuickAdapter.
     */
    public String strFormat(int id, String str) {
        return String.format(mContext.getResources().getString(id), str);
    }
}
