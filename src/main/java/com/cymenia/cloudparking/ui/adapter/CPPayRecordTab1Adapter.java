/*
 * Binds OwnerPayRecordBean entries into payment record rows. The amount, plate, park, order number
 * and pay time are formatted into string templates, and then two codes are mapped to labels.
 * PayMethod and PayType are each turned into an index by one switch and then into a label by a
 * second switch, and unknown codes fall to null_string.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.OwnerPayRecordBean;
import com.cymenia.cloudparking.utils.StringUtils;

public class CPPayRecordTab1Adapter extends BaseQuickAdapter<OwnerPayRecordBean,BaseViewHolder>{

    /**
     * Only the layout is given, so the adapter starts with no rows until data is set on it.
     */
    public CPPayRecordTab1Adapter() {
        super(R.layout.item_pay_record_owner);
    }

    @Override
    protected void convert(BaseViewHolder helper, OwnerPayRecordBean item) {
        // Html.fromHtml renders any markup in the pay_amount template around the discount price.
        helper.setText(R.id.pay_amount, Html.fromHtml(strFormat(R.string.pay_amount,
                        StringUtils.checkStrinNull(item.getDiscountPrice()))))
                   .setText(R.id.pay_car_plateId,
                           strFormat(R.string.plateId_space, StringUtils.checkStrinNull(item.getPlateId())))
                   .setText(R.id.pay_car_plateName,
                           strFormat(R.string.park_lot_space, StringUtils.checkStrinNull(item.getParkName())))
                   .setText(R.id.pay_car_orderNo,
                           strFormat(R.string.orderNo_space, StringUtils.checkStrinNull(item.getOrderNum())))
                   .setText(R.id.pay_car_payTime,
                           strFormat(R.string.pay_time, StringUtils.checkStrinNull(item.getPayTime())));
        String checkPayWay = StringUtils.checkStrinNull(item.getPayMethod());
        // The index stays -1 for any code other than "2", "3" or "4", including empty, and that
        // selects the null_string label.
        int payWayIndex = -1;
        switch (checkPayWay){
            case "2":// 支付宝
                payWayIndex = 0;
                break;
            case "3":// 微信
                payWayIndex = 1;
                break;
            // Code "4" maps to index 2, which is shown with the string_other label.
            case "4":
                payWayIndex = 2;
                break;
        }
        switch (payWayIndex){
            case 0:
                helper.setText(R.id.pay_car_payWay,
                        strFormat(R.string.pay_way, mContext.getResources().getString(R.string.ali_pay)));
                break;
            case 1:
                helper.setText(R.id.pay_car_payWay,
                        strFormat(R.string.pay_way, mContext.getResources().getString(R.string.wechat_pay)));
                break;
            case 2:
                helper.setText(R.id.pay_car_payWay,
                        strFormat(R.string.pay_way, mContext.getResources().getString(R.string.string_other)));
                break;
            default:
                helper.setText(R.id.pay_car_payWay,
                        strFormat(R.string.pay_way, mContext.getResources().getString(R.string.null_string)));
                break;
        }
        String checkCardType = StringUtils.checkStrinNull(item.getPayType());
        // The indexes do not follow the codes: "1" gives 0 (month card), "2" gives 1 (year card)
        // and "0" gives 2 (temporary).
        int planIndex = -1;
        switch (checkCardType){
            case "0":
                planIndex = 2;
                break;
            case "1":
                planIndex = 0;
                break;
            case "2":
                planIndex = 1;
                break;
        }
        switch (planIndex){
            case 0:
                // The card type label is placed into the park_lot template.
                helper.setText(R.id.pay_car_type,
                        strFormat(R.string.park_lot, mContext.getResources().getString(R.string.card_type_month)));
                break;
            case 1:
                helper.setText(R.id.pay_car_type,
                        strFormat(R.string.park_lot, mContext.getResources().getString(R.string.card_type_year)));
                break;
            case 2:
                helper.setText(R.id.pay_car_type,
                        strFormat(R.string.park_lot, mContext.getResources().getString(R.string.card_type_temp)));
                break;
            default:
                helper.setText(R.id.pay_car_type,
                        strFormat(R.string.park_lot, mContext.getResources().getString(R.string.null_string)));
                break;
        }
    }

    /**
     * Formats a string resource with any number of arguments.
     */
    public String strFormat(int resId,Object... args){
        return String.format(mContext.getResources().getString(resId), args);
    }
}
