/*
 * One holder is made per inflated row and stored as that row view's tag. createCVH returns the
 * tagged holder for a recycled row or inflates a fresh one. getTv and getIv look children up by id
 * through a per-holder cache, so findViewById runs once per id per row.
 */
package com.welmelor.app.ui;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView 行的通用 ViewHolder：行视图复用时跟着 tag 复用，子视图按 id 缓存。
 */
public class CommonViewHolder {

    public final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        // createCVH finds this holder again through the tag when the list hands the row back.
        convertView.setTag(this);
    }

    public static CommonViewHolder createCVH(View convertView, ViewGroup parent, int layoutId) {
        // A recycled view tagged with anything else is ignored, and a new row is inflated in its
        // place.
        if (convertView != null && convertView.getTag() instanceof CommonViewHolder) {
            return (CommonViewHolder) convertView.getTag();
        }
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; the list attaches the row itself.
        return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    private View getView(int id) {
        View view = views.get(id);
        // An id that is not found caches null and is searched for again on the next call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTv(int id) {
        return (TextView) getView(id);
    }

    public ImageView getIv(int id) {
        return (ImageView) getView(id);
    }
}
