/*
 * Fills each VIP card row with the park name, the car number, the date range, the days remaining
 * and a type label. The date range uses the first ten characters of the start and end strings, so
 * both must be at least that long.
 */
package com.cymenia.cloudparking.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCarCardView;
import com.cymenia.cloudparking.mvp.presenter.CPVipActivityPresenter;
import com.cymenia.cloudparking.utils.DateUtil;

import java.util.List;

public class CPCarCardListAdapter extends BaseQuickAdapter<HouseCarCardView, BaseViewHolder> {

    private CPVipActivityPresenter mPresenter;

    public CPCarCardListAdapter(CPVipActivityPresenter presenter, List<HouseCarCardView> data) {
        super(R.layout.item_cp_vip_card, data);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HouseCarCardView item) {
        helper.setText(R.id.txt_vip_card_name, item.getPL_Name())
                .setText(R.id.txt_vip_card_num, item.getCarNo())
                .setText(R.id.txt_vip_card_date, item.getStartDate().substring(0, 10) + "~" + item.getEndDate().substring(0, 10));
        // If today's start is still before the card's start, days are counted from the start date,
        // so a card that has not begun shows its full length. Otherwise days are counted from
        // today's start to the end date.
        if (DateUtil.isSmallerDate(DateUtil.getTodayStart(),item.getStartDate())){
            helper.setText(R.id.txt_vip_card_day,DateUtil.getDayDuration(item.getStartDate(),item.getEndDate()));
        }else{
            helper.setText(R.id.txt_vip_card_day,DateUtil.getDayDuration(DateUtil.getTodayStart(),item.getEndDate()));
        }
        // Only types 0 and 1 set a label. Other values keep whatever text the recycled view had.
        switch (item.getType()) {
            case 0:
                //临时卡
                helper.setText(R.id.txt_vip_card_type, R.string.car_card_type_temp);
                break;
            case 1:
                //月卡
                helper.setText(R.id.txt_vip_card_type, R.string.month);
                break;
        }
    }
}
