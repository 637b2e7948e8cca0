/*
 * Shows each country entry as a single text row and passes the tapped one to the community
 * selection presenter through onContrySelect.
 */
package com.welmelor.app.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welmelor.app.R;
import com.welmelor.app.entity.BaseCountry;
import com.welmelor.app.mvp.presenter.SelectCommunityPresenter;

public class CommunitySelectAdapter extends BaseQuickAdapter<BaseCountry,BaseViewHolder> {

   private SelectCommunityPresenter communityPresenter;

    public CommunitySelectAdapter(SelectCommunityPresenter communityPresenter){
        super(R.layout.item_community_select);
        this.communityPresenter=communityPresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BaseCountry item) {
        helper.setText(R.id.item_content,item.getName());
        // The listener is attached to the item_content view rather than the whole row, so only
        // taps on that text select the entry, and each bind replaces the previous listener with
        // one capturing the current item.
        helper.setOnClickListener(R.id.item_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("lmy","点击了："+item.getName());
                communityPresenter.onContrySelect(item);
            }
        });
    }
}
