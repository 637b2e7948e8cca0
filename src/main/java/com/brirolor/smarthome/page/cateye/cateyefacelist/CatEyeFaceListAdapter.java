/*
 * Binds a list of CatEyeFace entries to rows that show each nickname, with a top divider only on
 * the first row, and reports row taps to an ICatEyeList by position. The list passed in is kept by
 * reference, so the owner changes the rows by editing that same list and calling
 * notifyDataSetChanged.
 */
package com.brirolor.smarthome.page.cateye.cateyefacelist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeFace;

import java.util.List;

public class CatEyeFaceListAdapter extends LoadMoreRecycleAdapter<CatEyeFaceListAdapter.ViewHolder> {

    /**
     * Same List instance the owner holds; it is stored by reference and read at bind time.
     */
    private List<CatEyeFace> dataList;
    private ICatEyeList iCatEyeList;

    public CatEyeFaceListAdapter(List<CatEyeFace> dataList,ICatEyeList iCatEyeList) {
        super(dataList, false);
        this.dataList = dataList;
        this.iCatEyeList = iCatEyeList;
    }

    @Override
    public ViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat_eye_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindMViewHolder(final ViewHolder holder, final int position) {
        // The position indexes straight into the shared list, so the owner must notify the adapter
        // after every change to that list before rows rebind.
        CatEyeFace catEyeFace = dataList.get(position);
        holder.tv.setText(catEyeFace.getNickName());

        // Only the first item shows the top divider
        if(position!=0){
            holder.divingTop.setVisibility(View.GONE);
        }else{
            holder.divingTop.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound; the listener looks it up
                // in its own copy of the same list.
                iCatEyeList.onEdit(position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every row uses one layout, so a single view type is enough.
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv;
        View divingTop;
        View divingBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            divingTop = itemView.findViewById(R.id.divingTop);
            divingBottom = itemView.findViewById(R.id.divingBottom);
        }
    }
}
