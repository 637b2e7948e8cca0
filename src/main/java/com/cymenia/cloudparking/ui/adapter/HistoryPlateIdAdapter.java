/*
 * Shows the history of plate IDs as equal-width cells across the screen. For each bind, convert
 * sets the cell width from the current item count, then formats the plate into two parts, or
 * leaves it blank when the length is not 7 or 8.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.utils.StringUtils;

import java.util.List;

public class HistoryPlateIdAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HistoryPlateIdAdapter() {
        super(R.layout.item_history_plate_id);
    }

    @Override
    protected void convert(BaseViewHolder helper, String plateId) {
        List<String> data = getData();
        if (data != null && !data.isEmpty()) {
            // The cell width is the screen width divided by the item count, capped at four per
            // screen. For example, at 1080 px, 3 items give 360 px each and 6 items give 270 px
            // each, so about four show at a time. The default here is the same as the value set
            // for 4 or more.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels / 4, LinearLayout.LayoutParams.MATCH_PARENT);
            int dataCount = data.size();
            if (dataCount < 4) {
                params = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels / dataCount, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            if (dataCount >= 4) {
                params = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels / 4, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            helper.getView(R.id.ll_parent).setLayoutParams(params);
        }

        // Null is turned into a string and trimmed. Only 7- or 8-character plates get text, split
        // after the second character; other lengths get empty text.
        String currentPlateId = StringUtils.checkStrinNull(plateId).trim();
        int currentPlateIdLength = currentPlateId.length();
        if (currentPlateIdLength == 7 || currentPlateIdLength == 8) {
            // For an 8-character value the pattern gets the first 2 characters and the remaining
            // 6. For 7 characters it gets 2 and 5.
            helper.setText(R.id.item_history_plateid, strFormat(R.string.history_plate_id,
                    currentPlateId.substring(0, 2),
                    currentPlateId.substring(2, currentPlateIdLength)));
        } else {
            helper.setText(R.id.item_history_plateid, "");
        }
    }

    /**
     * The resource pattern receives every argument in order, so it needs one placeholder per
     * value.
     */
    public String strFormat(int id, Object... strings) {
        return String.format(mContext.getResources().getString(id), strings);
    }
}
