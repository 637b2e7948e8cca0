/*
 * List adapter over the smartentry CallRecord rows passed in through setItem; each row shows the
 * door client, start time, duration and a state label chosen from the record's flags.
 */
package com.welmelor.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirolor.smartentry.entity.CallRecord;
import com.welmelor.app.R;
import com.welmelor.app.ui.CommonViewHolder;

import java.util.List;

/**
 * 呼叫记录列表：门口机、开始时间、通话时长，以及呼出/已接/未接。
 */
public class CallRecordAdapter extends BaseAdapter {
    private List<CallRecord> items;

    /**
     * Keeps the caller's list by reference and redraws; passing null empties the view, because
     * getCount then reports 0.
     */
    public void setItem(List<CallRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_app_call_record);
        CallRecord record = items.get(position);
        holder.getTv(R.id.tv_call_record_client).setText(record.getDoor_client());
        holder.getTv(R.id.tv_call_record_time).setText(record.getStart_time());
        holder.getTv(R.id.tv_call_record_duration).setText(record.getDuration());
        // Outgoing takes precedence over answered: a record with isCallOut true and isAnswer false
        // shows call_record_call_out, while an incoming record with isAnswer false shows
        // call_record_missed.
        int state = record.isCallOut() ? R.string.call_record_call_out
                : record.isAnswer() ? R.string.call_record_answered : R.string.call_record_missed;
        holder.getTv(R.id.tv_call_record_state).setText(state);
        return holder.convertView;
    }
}
