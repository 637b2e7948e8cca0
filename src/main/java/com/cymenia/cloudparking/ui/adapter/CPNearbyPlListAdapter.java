/*
 * Fills a ListView row for each ParkingLotView with its name and a distance string. Row views are
 * reused through the Holder stored in each view's tag, and mInflater, mData and strFormat come
 * from TcBaseAdapter.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.base.TcBaseAdapter;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.cymenia.cloudparking.utils.TxtUtil;

public class CPNearbyPlListAdapter extends TcBaseAdapter<ParkingLotView>{

    public CPNearbyPlListAdapter(Context context) {
        super(context);
    }
    /**
     * Caches the two TextViews so a recycled row skips findViewById.
     */
    class Holder
    {
        TextView mTxtPlName;
        TextView mTxtPLDistance;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder = null;
        if(convertView == null)
        {
            viewHolder = new Holder();
            convertView = mInflater.inflate(R.layout.item_cp_search_result, parent,false);
            viewHolder.mTxtPlName = (TextView) convertView.findViewById(R.id.txt_search_result_name);
            viewHolder.mTxtPLDistance = (TextView) convertView.findViewById(R.id.txt_seatch_result_distance);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (Holder)convertView.getTag();
        }
        ParkingLotView pl = mData.get(position);
        viewHolder.mTxtPlName.setText(pl.getName());
        // The distance is truncated to an int (1234.9 becomes 1234) before it is passed with 1000
        // to TxtUtil.getOneDecimalPlaces, and the result fills the km template.
        String strDistance = TxtUtil.getOneDecimalPlaces((int)pl.getDistance(),1000);
        viewHolder.mTxtPLDistance.setText(strFormat(R.string.km, strDistance));
        return convertView;
    }
}
