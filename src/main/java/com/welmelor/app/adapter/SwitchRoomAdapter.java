/*
 * Builds one list row per room, showing a 1-based index, a display name and a radio button. The
 * radio is checked only for the room whose ID matches the session house's default room ID.
 * Recycled rows reuse their child views through a ViewHolder kept as the row view's tag.
 */
package com.welmelor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.utils.SessionCache;
import com.cymenia.cloudparking.base.TcBaseAdapter;
import com.welmelor.app.R;

public class SwitchRoomAdapter extends TcBaseAdapter<PriRoomView> {

    public SwitchRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing false for attachToRoot lets the list attach the row itself; the holder is
            // tagged so later recycles skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.item_room_list, parent, false);
            holder = new ViewHolder();
            holder.index = (TextView) convertView.findViewById(R.id.txt_room_item_index);
            holder.name = (TextView) convertView.findViewById(R.id.txt_room_item_name);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio_room_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The index is 1-based, so position 0 shows "1" and position 4 shows "5".
        holder.index.setText((position + 1) + "");

        // The name is the CO name followed by one of two suffixes, picked by the "oldAccount"
        // preference: AddressR when it is true, otherwise full name plus name.
        holder.name.setText(getItem(position).getCOName() +(SPUtils.get().getBoolean("oldAccount")?getItem(position).getAddressR():getItem(position).getFullName() + getItem(position).getName()));
        // Both branches are needed because a recycled row keeps the checked state of the room it
        // showed before.
        if (getItem(position).getID().equals(SessionCache.get().getHouse().getDefaultRoomId())) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView index;
        TextView name;
        RadioButton radio;
    }


}
