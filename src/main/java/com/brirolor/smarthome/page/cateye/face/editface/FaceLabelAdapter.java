/*
 * Draws the label grid as a single-choice list. It keeps one selected index and draws that item
 * with white text on a filled background, and every other item with dark text on a white
 * background. Tapping an item stores its position and redraws the whole list. EditFaceFragment
 * reads the index through getCurrentPosition when saving.
 */
package com.brirolor.smarthome.page.cateye.face.editface;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.ui.loadmoreview.bean.StringItemBean;
import com.brirolor.code.ui.loadmoreview.ui.CommonAdapter;
import com.brirolor.code.ui.loadmoreview.viewholder.SuperViewHolder;
import com.brirolor.smarthome.R;

import java.util.List;

public class FaceLabelAdapter extends CommonAdapter<StringItemBean> {
    private int currentPosition;

    public FaceLabelAdapter(List<StringItemBean> mData, int currentPosition) {
        super(mData, false, R.layout.item_face_label);
        this.currentPosition = currentPosition;
    }

    @Override
    public void showView(SuperViewHolder holder, StringItemBean data, int position, int type) {
        final TextView tv = (TextView) holder.findView(R.id.tv);
        tv.setText(data.getString());

        if (currentPosition == position) {
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setBackground(AppGlobal.getApplicationContext().getResources().getDrawable(R.drawable.shape_radius_btn_bg));
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackground(AppGlobal.getApplicationContext().getResources().getDrawable(R.drawable.shape_radius_btn_bg_white));
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly one index is always selected. Tapping the selected item again keeps it,
                // and the full redraw clears the old highlight.
                currentPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }
}
