/*
 * Supplies exactly one row to a vlayout DelegateAdapter: a view inflated from the banner layout,
 * whose holder exposes the ConvenientBanner widget. Holder creation happens in
 * onCreateDefaultViewHolder, and binding is left entirely to the base class, so this adapter loads
 * no banner pages itself.
 */
package com.welmelor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.entity.OpenAppAdvertise;
import com.welmelor.app.R;

/**
 * Banner广告条
 */

public class HomeBannerAdapterV2 extends BaseDelegateAdapter<OpenAppAdvertise> {

    private final static String TAG = HomeBannerAdapterV2.class.getSimpleName();

    public HomeBannerAdapterV2(Context context, DelegateAdapter delegateAdapter, LayoutHelper layoutHelper, MvpBasePresenter presenter) {
        super(context, delegateAdapter, layoutHelper, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_fragment_home_banner, parent, false);
        return new HomeBannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * The count is fixed at one whatever the advertise data holds, so the banner keeps a single
     * slot in the delegate layout even when there is no data.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * Looks up the banner widget once, when the holder is created, so later binds can reach it
     * without searching the view tree again.
     */
    public class HomeBannerViewHolder extends RecyclerView.ViewHolder{
        public ConvenientBanner convenientBanner;
        public HomeBannerViewHolder(View itemView) {
            super(itemView);
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.fragment_home_main_banner);
        }
    }
}
