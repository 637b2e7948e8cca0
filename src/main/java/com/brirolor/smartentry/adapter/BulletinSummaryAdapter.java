/*
 * Binds each bulletin entry to a list row showing its category, caption, body text and update
 * time. Rows are inflated once and then recycled through a holder kept as the view's tag, so
 * scrolling reuses the same four text views instead of searching the layout again.
 */
package com.brirolor.smartentry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymenia.cloudparking.base.TcBaseAdapter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentryapi.entity.AfficheReleaseView;

public class BulletinSummaryAdapter extends TcBaseAdapter<AfficheReleaseView> {

    public BulletinSummaryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // four views are looked up once and cached on the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_bulletin_summary, parent, false);
            holder.type = (TextView) convertView.findViewById(R.id.txt_bulletin_summary_type);
            holder.tilte = (TextView) convertView.findViewById(R.id.txt_bulletin_summary_title);
            holder.summary = (TextView) convertView.findViewById(R.id.txt_bulletin_summary_summary);
            holder.time = (TextView) convertView.findViewById(R.id.txt_bulletin_summary_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The category name is inserted into the str_with_colon resource template through
        // String.format, so that template must take a single string argument for the name.
        holder.type.setText(String.format(mContext.getResources().getString(R.string.str_with_colon), getItem(position).getName()));
        holder.tilte.setText(getItem(position).getCaption());
        holder.summary.setText(getItem(position).getContext());
        holder.time.setText(getItem(position).getUpdateTime());
        return convertView;
    }

    static class ViewHolder {
        TextView type;
        TextView tilte;
        TextView summary;
        TextView time;
    }

}
