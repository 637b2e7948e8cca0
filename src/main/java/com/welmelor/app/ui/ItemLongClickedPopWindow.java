/*
 * Inflates one menu layout into a focusable popup and shows the save-image entry only for type 5;
 * getView exposes the content view's children by id.
 */
package com.welmelor.app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.welmelor.app.R;

/**
 * 网页长按弹出的菜单。类型 5 是长按图片，菜单里只有“保存图片”（item_longclicked_saveImage）。
 */
public class ItemLongClickedPopWindow extends PopupWindow {

    public static final int IMAGE_VIEW_POPUPWINDOW = 5;

    public ItemLongClickedPopWindow(Context context, int type, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_item_longclicked, null), width, height);
        View saveImage = getContentView().findViewById(R.id.item_longclicked_saveImage);
        saveImage.setVisibility(type == IMAGE_VIEW_POPUPWINDOW ? View.VISIBLE : View.GONE);
        // Focus and a background drawable, here fully transparent, let Back and touches outside
        // the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public View getView(int id) {
        return getContentView().findViewById(id);
    }
}
