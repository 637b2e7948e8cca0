/*
 * Fills message rows for the second tab with each MsgBean's text and its time reformatted with
 * mFormat4CHN. It uses its own layout and view ids but the same binding as the first tab.
 */
package com.cymenia.cloudparking.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.MsgBean;
import com.cymenia.cloudparking.utils.DateUtil;
import com.cymenia.cloudparking.utils.StringUtils;

public class CPMsgTab2Adapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {
    public CPMsgTab2Adapter() {
        super(R.layout.item_msg_info_tab2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgBean item) {
        helper.setText(R.id.msg_pay_context_tab2, StringUtils.checkStrinNull(item.getMsg()))
                .setText(R.id.msg_pay_push_time_tab2, DateUtil.getFormatDate(StringUtils.checkStrinNull(item.getTime()), DateUtil.mFormat4CHN));
    }
}
