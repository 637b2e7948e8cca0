/*
 * Binds ParkingRecordOrderView orders into rows showing the number, total and creation time, then
 * sets the pay button and payment details by order state. Paid and completed orders go through
 * setPayState, which reveals the pay time and method. Unpaid orders hide those fields and make the
 * button call the presenter's getOrderInfo.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingRecordOrderView;
import com.cymenia.cloudparking.mvp.presenter.CPOrderListActivityPresenter;
import com.cymenia.cloudparking.utils.TxtUtil;

import java.util.List;

public class CPOrderListAdapter extends BaseQuickAdapter<ParkingRecordOrderView,BaseViewHolder> {

    private CPOrderListActivityPresenter mPresenter;

    public CPOrderListAdapter(CPOrderListActivityPresenter presenter, List<ParkingRecordOrderView> data) {
        super(R.layout.item_cp_order, data);
        mPresenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ParkingRecordOrderView item) {
        // Total_Fee is passed with 100 to TxtUtil.getTwoDecimalPlaces before it goes into the
        // total template.
        helper.setText(R.id.txt_order_id,strFormat(R.string.order_id_colon,item.getNo()))
              .setText(R.id.txt_order_total,strFormat(R.string.total_colon,
                      TxtUtil.getTwoDecimalPlaces(item.getTotal_Fee(),100)))
              .setText(R.id.txt_order_create_time, strFormat(R.string.create_time_colon,item.getCreateTime()));

        Button btPay = (Button) helper.getView(R.id.btn_order_pay);
        // Only states 1, 2 and 3 match a case; any other state runs nothing below, and the button
        // keeps what the previous bind set.
        switch (item.getState()) {
            case 3:// 已完成
                // setClickable(false) blocks taps even when a listener set for an unpaid order is
                // still attached to this recycled button.
                btPay.setClickable(false);
                setPayState(helper,item);
                btPay.setText(R.string.complete);
                break;
            case 2:// 已支付
                btPay.setClickable(false);
                setPayState(helper,item);
                btPay.setText(R.string.already_pay);
                break;
            case 1:// 未支付
                helper.setVisible(R.id.txt_order_pay_time, false)
                      .setVisible(R.id.txt_order_pay_type, false)
                      .setBackgroundRes(R.id.btn_order_pay, R.drawable.btn_red_rounded_selector)
                      .setText(R.id.btn_order_pay, R.string.to_pay)
                      .setOnClickListener(R.id.btn_order_pay, new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              // The presenter is called with no argument; the tapped order is not
                              // passed to it.
                              mPresenter.getOrderInfo();
                          }
                      });
                // Set after the listener, so the button takes taps whatever an earlier bind left.
                btPay.setClickable(true);
                break;
        }
    }

    void setPayState(BaseViewHolder helper, ParkingRecordOrderView item){
        // Payment types outside 0 to 2 set no method text, so txt_order_pay_type keeps its earlier
        // text while still being made visible below.
        switch (item.getPaymentType()) {
            case 0:
                helper.setText(R.id.txt_order_pay_type, R.string.cash_pay);
                break;
            case 1:
                helper.setText(R.id.txt_order_pay_type, R.string.ali_pay);
                break;
            case 2:
                helper.setText(R.id.txt_order_pay_type, R.string.wx_pay);
                break;
        }
        helper.setVisible(R.id.txt_order_pay_time, true)
              .setText(R.id.txt_order_pay_time,strFormat(R.string.pay_time_colon,item.getTime()))
              .setVisible(R.id.txt_order_pay_type, true)
              .setBackgroundRes(R.id.btn_order_pay, R.drawable.btn_gray_rounded_selector);
    }

    /**
     * Fills the placeholder of a string resource with a single String.
     */
    public String strFormat(int res,String str)
    {
       return String.format(mContext.getResources().getString(res), str);
    }
}
