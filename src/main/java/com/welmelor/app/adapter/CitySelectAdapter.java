/*
 * Shows each city as a single text row and passes the tapped city to the community selection
 * presenter through onCitysSelect.
 */
package com.welmelor.app.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welmelor.app.R;
import com.welmelor.app.entity.BaseCities;
import com.welmelor.app.mvp.presenter.SelectCommunityPresenter;

public class CitySelectAdapter extends BaseQuickAdapter<BaseCities,BaseViewHolder> {

    private SelectCommunityPresenter communityPresenter;

    /**
     * The presenter is held for the adapter's lifetime, and every row's click handler calls it, so
     * it must be non-null before any row is tapped.
     */
    public CitySelectAdapter(SelectCommunityPresenter communityPresenter){
        super(R.layout.item_community_select);
        this.communityPresenter=communityPresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BaseCities item) {
        helper.setText(R.id.item_content,item.getName());
        helper.setOnClickListener(R.id.item_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("lmy","点击了："+item.getName());
                communityPresenter.onCitysSelect(item);
            }
        });
    }
}
