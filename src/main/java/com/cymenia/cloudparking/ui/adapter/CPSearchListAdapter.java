/*
 * Fills a ListView with parking lots, one row per item of TcBaseAdapter's mData, showing each
 * lot's name and address. getView uses the view-holder pattern: it inflates a row and caches its
 * two TextViews only when no recycled row is passed in.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.base.TcBaseAdapter;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;

public class CPSearchListAdapter extends TcBaseAdapter<ParkingLotView> {
    public CPSearchListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means nothing can be recycled. Inflating with attachToRoot false lets
        // the parent's layout params apply without adding the row twice.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.item_cp_search, parent, false);
            holder.mTxtPlName = (TextView) convertView.findViewById(R.id.txt_item_seasrch_name);
            holder.mTxtAddress = (TextView) convertView.findViewById(R.id.txt_item_seasrch_addr);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // position must be within mData, or get throws IndexOutOfBoundsException.
        ParkingLotView plv = mData.get(position);
        holder.mTxtPlName.setText(plv.getName());
        holder.mTxtAddress.setText(plv.getAddress());
        return convertView;
    }

    /**
     * Stored as the row's tag, so recycled rows skip the findViewById lookups.
     */
    class Holder {
        TextView mTxtPlName, mTxtAddress;
    }
}
