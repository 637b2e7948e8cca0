/*
 * A draggable list of push message Extras showing the title, content and reception time of each.
 * It starts with a null data list, so items must be supplied later.
 */
package com.cymenia.cloudparking.ui.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.push.Extras;

public class CPMsgAdapter extends BaseItemDraggableAdapter<Extras, BaseViewHolder> {

    public CPMsgAdapter() {
        super(R.layout.item_cp_msg, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Extras item) {
        helper.setText(R.id.txt_item_msg_title, item.getTitle())
                .setText(R.id.txt_item_msg_content, item.getContent())
                .setText(R.id.txt_item_msg_time, item.getReceptionTime());
    }
}
