/*
 * Binds each marketing floor to a row with a title, an optional subtitle and four image slots that
 * Picasso fills from the floor's getIdnName prefix joined with each view position's table URL.
 * Slots without a matching entry are reset to a placeholder, and clicks on all four slots are
 * registered with the quick adapter so that the host's child click listener receives them.
 */
package com.welmelor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.welmelor.app.R;
import com.welmelor.app.entity.MarketingFloor;
import com.welmelor.app.entity.ViewPoses;

import java.util.List;

public class MarketFloorAdapter extends BaseQuickAdapter<MarketingFloor, BaseViewHolder> {
    private Context mContext;

    public MarketFloorAdapter(Context con) {
        super(R.layout.item_market_floor);
        mContext = con;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MarketingFloor item) {
        helper.setText(R.id.tv_market_floor_title, item.getTitle());
        helper.setText(R.id.tv_market_floor_second_title, item.getDetail());
        // The subtitle is made invisible when the detail text is null or empty, and visible again
        // otherwise, because a recycled row may have hidden it for an earlier floor.
        helper.setVisible(R.id.tv_market_floor_second_title, !TextUtils.isEmpty(item.getDetail()));
        List<ViewPoses> list = item.getViewPoses();
        int[] slots = {R.id.iv_market_floor1, R.id.iv_market_floor2, R.id.iv_market_floor3, R.id.iv_market_floor4};
        // A recycled row may still hold an earlier floor's image or a pending load. Cancelling the
        // request before setting the placeholder stops that load from arriving later. With two
        // entries, slots three and four are reset.
        for (int i = list.size(); i < slots.length; i++) {
            ImageView slot = (ImageView) helper.getView(slots[i]);
            Picasso.with(mContext).cancelRequest(slot);
            slot.setImageResource(R.drawable.app_placeholder);
        }
        // only the first four entries have an image slot
        for (int i = 0; i < list.size(); i++) {
            // Entries past the fourth fall to the default branch and are not shown, and a failed
            // load shows the error drawable in that slot.
            switch (i) {
                case 0:
                    Picasso.with(mContext)
                            .load(item.getIdnName() + list.get(i).getTableUrl())
                            .error(R.drawable.icon_pic_load_error).into((ImageView) helper.getView(R.id.iv_market_floor1));
                    break;
                case 1:
                    Picasso.with(mContext)
                            .load(item.getIdnName() + list.get(i).getTableUrl())
                            .error(R.drawable.icon_pic_load_error).into((ImageView) helper.getView(R.id.iv_market_floor2));
                    break;
                case 2:
                    Picasso.with(mContext)
                            .load(item.getIdnName() + list.get(i).getTableUrl())
                            .error(R.drawable.icon_pic_load_error).into((ImageView) helper.getView(R.id.iv_market_floor3));
                    break;
                case 3:
                    Picasso.with(mContext)
                            .load(item.getIdnName() + list.get(i).getTableUrl())
                            .error(R.drawable.icon_pic_load_error).into((ImageView) helper.getView(R.id.iv_market_floor4));
                    break;
                default:
                    break;
            }
        }
        // These are registered on every bind, placeholder slots included, so a tap on an empty
        // slot still reaches the click listener.
        helper.addOnClickListener(R.id.iv_market_floor1)
                .addOnClickListener(R.id.iv_market_floor2)
                .addOnClickListener(R.id.iv_market_floor3)
                .addOnClickListener(R.id.iv_market_floor4);
    }

}
