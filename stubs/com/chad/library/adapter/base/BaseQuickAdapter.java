// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served), written from the app's callers.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 单一布局的列表适配器：每条数据用 layoutResId 的一行显示，由子类的 convert 绑定。
 * 行序：头部一行（有头部时）、数据行、尾部一行（有尾部时）、加载更多一行（开启且有数据时）。
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_FOOTER = 0x333;
    private static final int TYPE_LOAD_MORE = 0x222;

    private static final int LOAD_MORE_READY = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_FAIL = 2;
    private static final int LOAD_MORE_END = 3;
    private static final int LOAD_MORE_END_GONE = 4;

    private static final int ANIMATION_ALPHA = 1;
    private static final int ANIMATION_SLIDE_BOTTOM = 3;
    private static final int ANIMATION_SLIDE_LEFT = 4;
    private static final int ANIMATION_SLIDE_RIGHT = 5;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreState = LOAD_MORE_READY;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private int mAnimationType;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Unlike the library, which re-enables load more here whenever a load-more listener is set,
     * this stub keeps an earlier setEnableLoadMore(false) and only resets the state to ready and
     * restarts the entry animations.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreState = LOAD_MORE_READY;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = headerRows() + mData.size();
        boolean hadLoadMoreRow = loadMoreRows() == 1;
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
        if (!hadLoadMoreRow && loadMoreRows() == 1) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /** 由侧滑删除调用：去掉第 position 条数据。 */
    void removeData(int position) {
        mData.remove(position);
        notifyItemRemoved(headerRows() + position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    // ---- 头部、尾部 ----

    public void addHeaderView(View header, int index) {
        mHeaders.add(Math.max(0, Math.min(index, mHeaders.size())), header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaders.isEmpty()) {
            return;
        }
        mHeaders.clear();
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooters.add(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooters.isEmpty()) {
            return;
        }
        mFooters.clear();
        notifyDataSetChanged();
    }

    // ---- 加载更多 ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoadMoreState = LOAD_MORE_READY;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        if (enable) {
            mLoadMoreState = LOAD_MORE_READY;
        }
        notifyDataSetChanged();
    }

    /** 本页已加载，可再次请求下一页。 */
    public void loadMoreComplete() {
        setLoadMoreState(LOAD_MORE_READY);
    }

    /** 没有更多数据：加载更多一行显示“没有更多了”，不再请求。 */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** 没有更多数据；gone 为 true 时加载更多一行也不显示。 */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreState(gone ? LOAD_MORE_END_GONE : LOAD_MORE_END);
    }

    /** 加载失败：显示失败提示，点击重试。 */
    public void loadMoreFail() {
        setLoadMoreState(LOAD_MORE_FAIL);
    }

    private void setLoadMoreState(int state) {
        mLoadMoreState = state;
        notifyDataSetChanged();
    }

    // ---- 点击、动画 ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /** 数据行第一次出现时淡入。 */
    public void openLoadAnimation() {
        openLoadAnimation(ANIMATION_ALPHA);
    }

    /** 数据行第一次出现时的动画：1 淡入，3 自下滑入，4 自左滑入，5 自右滑入（其他按淡入）。 */
    public void openLoadAnimation(int animationType) {
        mAnimationType = animationType;
    }

    /** 子控件点击：由 BaseViewHolder.addOnClickListener 注册。 */
    void onChildClick(RecyclerView.ViewHolder holder, View view) {
        int position = dataPosition(holder);
        if (mOnItemChildClickListener != null && position >= 0) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    /** 一行在数据中的下标（去掉头部一行）；不是数据行时为 -1。 */
    int dataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition() - headerRows();
        return holder.getItemViewType() == TYPE_DATA && position >= 0 && position < mData.size()
                ? position : -1;
    }

    // ---- RecyclerView.Adapter ----

    private int headerRows() {
        return mHeaders.isEmpty() ? 0 : 1;
    }

    private int footerRows() {
        return mFooters.isEmpty() ? 0 : 1;
    }

    private int loadMoreRows() {
        boolean show = mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty()
                && mLoadMoreState != LOAD_MORE_END_GONE;
        return show ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerRows() + mData.size() + footerRows() + loadMoreRows();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerRows()) {
            return TYPE_HEADER;
        }
        int index = position - headerRows();
        if (index < mData.size()) {
            return TYPE_DATA;
        }
        index -= mData.size();
        if (index < footerRows()) {
            return TYPE_FOOTER;
        }
        return TYPE_LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView;
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView = box;
        } else if (viewType == TYPE_LOAD_MORE) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView = tv;
        } else {
            itemView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        // Every holder here is a plain BaseViewHolder cast to K. The library instead builds an
        // instance of the adapter's K class by reflection, so a holder subclass declared as K is
        // created there but not in this stub.
        final K holder = (K) new BaseViewHolder(itemView);
        holder.setAdapter(this);
        if (viewType == TYPE_DATA) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = dataPosition(holder);
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        } else if (viewType == TYPE_LOAD_MORE) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreState == LOAD_MORE_FAIL) {
                        mLoadMoreState = LOAD_MORE_READY;
                        notifyItemChanged(getItemCount() - 1);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                fill((ViewGroup) holder.itemView, mHeaders);
                break;
            case TYPE_FOOTER:
                fill((ViewGroup) holder.itemView, mFooters);
                break;
            case TYPE_LOAD_MORE:
                bindLoadMore((TextView) holder.itemView);
                break;
            default:
                convert(holder, mData.get(position - headerRows()));
                break;
        }
    }

    /** 把头部（或尾部）各视图放进本行；一个视图只能有一个父视图，先从旧父视图取下。 */
    private static void fill(ViewGroup box, List<View> views) {
        box.removeAllViews();
        for (View v : views) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            box.addView(v);
        }
    }

    private void bindLoadMore(final TextView tv) {
        if (mLoadMoreState == LOAD_MORE_FAIL) {
            tv.setText("加载失败，点击重试");
            return;
        }
        if (mLoadMoreState == LOAD_MORE_END) {
            tv.setText("没有更多了");
            return;
        }
        tv.setText("正在加载...");
        if (mLoadMoreState == LOAD_MORE_READY) {
            // 加载更多一行显示出来即请求下一页；在布局之外调用，监听里可以直接改数据
            mLoadMoreState = LOAD_MORE_LOADING;
            tv.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreListener != null && mLoadMoreState == LOAD_MORE_LOADING) {
                        mLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    /**
     * The library also spans header, footer and load-more rows across the whole width in grid and
     * staggered layouts. This stub does not, so in a GridLayoutManager each of those rows fills
     * one cell.
     */
    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mAnimationType != 0 && holder.getItemViewType() == TYPE_DATA && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            entryAnimator(holder.itemView).setDuration(300).start();
        }
    }

    private ObjectAnimator entryAnimator(View view) {
        switch (mAnimationType) {
            case ANIMATION_SLIDE_BOTTOM:
                return ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
            case ANIMATION_SLIDE_LEFT:
                return ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0f);
            case ANIMATION_SLIDE_RIGHT:
                return ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0f);
            // Type 2, which is the library's scale-in, and any other unknown value fall back to a
            // fade here.
            default:
                return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
