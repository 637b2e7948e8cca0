/*
 * Binds ValetPayRecordBean entries into payment rows that have a collapsible details section.
 * convert fills the amount, times, park, plate and order number, maps the Zffs code to a pay
 * method label, and resets the row to collapsed. The click listener then toggles hint_layout
 * between gone and visible and swaps the arrow icon and the label. The expanded state lives only
 * in the views, so a row rebound after scrolling shows collapsed again.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.ValetPayRecordBean;
import com.cymenia.cloudparking.utils.StringUtils;

public class CPPayRecordTab2Adapter extends BaseQuickAdapter<ValetPayRecordBean,BaseViewHolder> {

    /**
     * Only the layout is given, so the adapter starts with no rows until data is set on it.
     */
    public CPPayRecordTab2Adapter() {
        super(R.layout.item_pay_record_valet);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ValetPayRecordBean item) {
        // The pay time field shows PlaceOrder, and the amount passes through Html.fromHtml so
        // markup in pay_amount renders.
        helper.setText(R.id.pay_amount, Html.fromHtml(strFormat(R.string.pay_amount,
                StringUtils.checkStrinNull(item.getDiscountPrice()))))
                .setText(R.id.valet_pay_car_payTime,
                        strFormat(R.string.pay_time,StringUtils.checkStrinNull(item.getPlaceOrder())))
                .setText(R.id.valet_pay_car_plateName,
                        strFormat(R.string.park_lot_space, StringUtils.checkStrinNull(item.getParkName())))
                .setText(R.id.valet_pay_car_plateId,
                        strFormat(R.string.plateId_space, StringUtils.checkStrinNull(item.getPlateId())))
                .setText(R.id.valet_pay_car_inTime,
                        strFormat(R.string.in_time, StringUtils.checkStrinNull(item.getInTime())))
                .setText(R.id.valet_pay_car_outTime,
                        strFormat(R.string.out_time,StringUtils.checkStrinNull(item.getOutTime())))
                .setText(R.id.valet_pay_car_atTime,
                        strFormat(R.string.pay_record_at_time,StringUtils.checkStrinNull(item.getAtTime())))
                .setText(R.id.valet_pay_car_getTime,
                        strFormat(R.string.charging_duration_colon,StringUtils.checkStrinNull(item.getGetTime())))
                .setText(R.id.valet_pay_car_orderNo,
                        strFormat(R.string.orderNo_space, StringUtils.checkStrinNull(item.getOrderBH())));

        // Zffs uses the same codes as the owner records: "2" gives the Alipay label, "3" the
        // WeChat label and "4" string_other. Anything else keeps -1 and gets null_string.
        String checkPayWay = StringUtils.checkStrinNull(item.getZffs());
        int payWayIndex = -1;
        switch (checkPayWay){
            case "2":// 支付宝
                payWayIndex = 0;
                break;
            case "3":// 微信
                payWayIndex = 1;
                break;
            case "4":
                payWayIndex = 2;
                break;
        }
        switch (payWayIndex){
            case 0:
                helper.setText(R.id.valet_pay_car_payWay,
                        strFormat(R.string.pay_way, mContext.getResources().getString(R.string.ali_pay)));
                break;
            case 1:
                helper.setText(R.id.valet_pay_car_payWay,
                        strFormat(R.string.pay_way, mContext.getResources().getString(R.string.wechat_pay)));
                break;
            case 2:
                helper.setText(R.id.valet_pay_car_payWay,
                        strFormat(R.string.pay_way, mContext.getResources().getString(R.string.string_other)));
                break;
            default:
                helper.setText(R.id.valet_pay_car_payWay,
                        strFormat(R.string.pay_way, mContext.getResources().getString(R.string.null_string)));
                break;
        }
        // A recycled row starts collapsed, with the down arrow and the view-details text.
        ((LinearLayout) helper.getView(R.id.hint_layout)).setVisibility(View.GONE);
        Drawable picDown = mContext.getResources().getDrawable(R.drawable.drop_down_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with unset bounds the icon would have zero size.
        picDown.setBounds(0, 0, picDown.getMinimumWidth(), picDown.getMinimumHeight());
        ((TextView) helper.getView(R.id.tv_show_details)).setCompoundDrawables(picDown, null, null, null);
        helper.setText(R.id.tv_show_details, "查看详情");
// 点击展开订单信息，收起订单信息
        helper.setOnClickListener(R.id.tv_show_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility decides the direction: gone expands, and any other state
                // collapses.
                LinearLayout ll_hide_show = (LinearLayout) helper.getView(R.id.hint_layout);
                if (ll_hide_show.getVisibility() == View.GONE) {
                    ll_hide_show.setVisibility(View.VISIBLE);
                    // Expanding swaps in the up arrow, bounded the same way as in convert, along
                    // with the collapse label.
                    Drawable picUp = mContext.getResources().getDrawable(R.drawable.drop_up_icon);
                    picUp.setBounds(0, 0, picUp.getMinimumWidth(), picUp.getMinimumHeight());
                    helper.setText(R.id.tv_show_details, "收起");
                    TextView tvDetail = (TextView) helper.getView(R.id.tv_show_details);
                    tvDetail.setCompoundDrawables(picUp, null, null, null);
                } else {
                    // Collapsing restores exactly the state convert sets: hidden layout, down
                    // arrow and the view-details text.
                    ll_hide_show.setVisibility(View.GONE);
                    Drawable picUp = mContext.getResources().getDrawable(R.drawable.drop_down_icon);
                    picUp.setBounds(0, 0, picUp.getMinimumWidth(), picUp.getMinimumHeight());
                    TextView txtDetail = (TextView) helper.getView(R.id.tv_show_details);
                    txtDetail.setCompoundDrawables(picUp, null, null, null);
                    helper.setText(R.id.tv_show_details, "查看详情");
                }
            }
        });

    }

    /**
     * Formats a string resource with any number of arguments.
     */
    public String strFormat(int resId,Object... args){
        return String.format(mContext.getResources().getString(resId), args);
    }
}
