/*
 * Base for vlayout section adapters: each section keeps the LayoutHelper given at construction and
 * hands it to DelegateAdapter through onCreateLayoutHelper. Creating rows is left to the subclass
 * through onCreateDefaultViewHolder.
 */
package com.welmelor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.brirolor.mvp.MvpBasePresenter;

import java.util.List;

/**
 * vlayout 首页分区的基类：子类给出行视图（onCreateDefaultViewHolder）和行数，数据放在 mData。
 */
public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * Subclasses assign and read this list; the base class never touches it.
     */
    protected List<T> mData;
    private final LayoutHelper mLayoutHelper;

    public BaseDelegateAdapter(Context context, DelegateAdapter delegateAdapter, LayoutHelper layoutHelper, MvpBasePresenter presenter) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
    }

    /**
     * onCreateViewHolder forwards every call here unchanged, including viewType.
     */
    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    /**
     * Binds nothing, so a subclass whose rows show data must override it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
