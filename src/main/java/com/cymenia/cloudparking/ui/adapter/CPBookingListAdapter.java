/*
 * Binds each booking into a list row: the plate split after its first character, the parking name,
 * the expected in and out times, the total fee and a state button. The state button's label, style
 * and action depend on getIsState. Only state 1 rows get a clickable cancel button and a visible
 * pay button, and both send the booking ID to the presenter.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.ForespeakView;
import com.cymenia.cloudparking.mvp.presenter.CPBookingListActivityPresenter;
import com.cymenia.cloudparking.utils.TxtUtil;

import java.util.List;

public class CPBookingListAdapter extends BaseQuickAdapter<ForespeakView, BaseViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private CPBookingListActivityPresenter mPresenter;

    public CPBookingListAdapter(CPBookingListActivityPresenter presenter, List<ForespeakView> data) {
        super(R.layout.item_cp_booking, data);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ForespeakView item) {
        // The car number must be non-empty, since its first character and the remainder fill
        // separate views. The pay button and the remark are hidden on every bind because rows are
        // recycled. Without this, a view reused from a state 1 row would still show its pay
        // button.
        helper.setText(R.id.txt_booking_reg_code, item.getCarNo().substring(0, 1))
                .setText(R.id.txt_booking_number_plate, item.getCarNo().substring(1))
                .setText(R.id.txt_booking_parking_name, item.getPL_Name())
                .setText(R.id.txt_booking_start_time, strFormat(R.string.expects_inbound_colon, item.getStartTime()))
                .setText(R.id.txt_booking_end_time, strFormat(R.string.expects_outbound_colon, item.getEndTime()))
                .setText(R.id.txt_booking_total, strFormat(R.string.total_colon, TxtUtil.getTwoDecimalPlaces(item.getTotalFee(), 100)))
                .setVisible(R.id.btn_booking_to_pay, false)
                .setVisible(R.id.txt_booking_remark, false);
        //预约状态 0 已取消、1 待支付、2 支付超时、3 进场中、4 已支付
        Button mBtnBookingState = helper.getView(R.id.btn_booking_state);
        // A state outside 0 to 4 leaves the button as the recycled view last had it.
        switch (item.getIsState()) {
            case 0:
                //已取消
                setStateDisable(mBtnBookingState, R.string.cancelled);
                break;
            case 1:
                //待支付
                mBtnBookingState.setClickable(true);
                mBtnBookingState.setBackgroundResource(R.drawable.btn_red_rounded_selector);
                mBtnBookingState.setText(R.string.cancel);
                mBtnBookingState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消预约
                        mPresenter.toCancel(item.getID());
                    }
                });
                helper.setVisible(R.id.btn_booking_to_pay, true)
                        .setOnClickListener(R.id.btn_booking_to_pay, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //获取预约订单
                                mPresenter.getBookingOrder(item.getID());
                            }
                        });
                break;
            case 2:
                //支付超时
                setStateDisable(mBtnBookingState, R.string.time_out);
                break;
            case 3:
                //进场中
                setStateDisable(mBtnBookingState, R.string.inbounding);
                break;
            case 4:
                //已支付
                setStateDisable(mBtnBookingState, R.string.already_pay);
                break;
        }
    }

    /**
     * 设置禁用状态按钮的样式
     */
    public void setStateDisable(Button button, int resId) {
        // Marks the button unclickable, gives it a plain gray background color and sets the given
        // label.
        button.setClickable(false);
        button.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        button.setText(resId);
    }

    /**
     * 字符串格式化
     */
    public String strFormat(int format, String value) {
        // Fills the format string resource with a single value.
        return String.format(mContext.getResources().getString(format), value);
    }
}
