/*
 * Caches the child views of one list row, keyed by id, so a view found once by findViewById is
 * read from the cache on later calls.
 */
package com.brirolor.code.ui.loadmoreview.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one list row, looked up once.
 */
public class SuperViewHolder {
    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public SuperViewHolder(View convertView) {
        this.mConvertView = convertView;
    }

    public View findView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    public void setText(int id, String text) {
        ((TextView) findView(id)).setText(text);
    }
}
