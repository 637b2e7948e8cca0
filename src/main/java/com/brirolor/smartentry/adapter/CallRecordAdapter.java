/*
 * List adapter for call records. It inflates and recycles rows through a ViewHolder, using the
 * inherited inflater, context and getItem. Each row shows the door name, a type label, the start
 * time and the duration. A missed incoming call gets the missed-call color, and every other row
 * gets the secondary text color.
 */
package com.brirolor.smartentry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.smartentry.R;
import com.brirolor.smartentry.entity.CallRecord;
import com.cymenia.cloudparking.base.TcBaseAdapter;

/**
 * 通话记录列表：门口机名称、呼入/呼出及是否接听、开始时间、时长。未接的呼入用红字。
 */
public class CallRecordAdapter extends TcBaseAdapter<CallRecord> {

    public CallRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up only once. A recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_smartentry_call_record, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txt_call_record_name);
            holder.type = (TextView) convertView.findViewById(R.id.txt_call_record_type);
            holder.time = (TextView) convertView.findViewById(R.id.txt_call_record_time);
            holder.duration = (TextView) convertView.findViewById(R.id.txt_call_record_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallRecord record = getItem(position);
        holder.name.setText(record.getDoor_name());
        // An outgoing call always shows the outgoing label whatever its answer flag. Incoming
        // calls split into answered or missed.
        int type;
        if (record.isCallOut()) {
            type = R.string.call_record_out;
        } else {
            type = record.isAnswer() ? R.string.call_record_answered : R.string.call_record_missed;
        }
        holder.type.setText(type);
        // The color follows the chosen label. An incoming call that was not answered yields
        // call_record_missed and is shown red, while answered or outgoing calls use the secondary
        // color.
        holder.type.setTextColor(mContext.getResources().getColor(
                type == R.string.call_record_missed ? R.color.entry_missed_call : R.color.entry_text_secondary));
        holder.time.setText(record.getStart_time());
        holder.duration.setText(record.getDuration());
        return convertView;
    }

    /**
     * Caches the four text views of a row so getView does not call findViewById again.
     */
    static class ViewHolder {
        TextView name;
        TextView type;
        TextView time;
        TextView duration;
    }
}
