/*
 * Shows ordered products as rows of name, price and quantity, reading the list passed to the
 * constructor by position without copying it.
 */
package com.welmelor.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmelor.app.R;
import com.welmelor.app.entity.Product;
import com.welmelor.app.ui.CommonViewHolder;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private List<Product> list;

    public OrderAdapter(List<Product> list){
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no row is drawn.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder cvh = CommonViewHolder.createCVH(convertView, parent, R.layout.item_order_pay);
        Product product = list.get(position);
        TextView name = cvh.getTv(R.id.tv_order_name);
        TextView price = cvh.getTv(R.id.tv_order_price);
        TextView num = cvh.getTv(R.id.tv_order_num);

        // A null entry in the list skips all three text setters.
        if (product != null) {
            String sprice = product.getSprice();
            String dgsl = product.getDgsl();

            name.setText(product.getSpname());
            // An empty or null price falls back to "0.00" and an empty quantity to "0", so a
            // product with sprice "12.50" and no dgsl shows "¥ 12.50" and "X0".
            price.setText("¥ " + (TextUtils.isEmpty(sprice) ? "0.00" : sprice));
            num.setText("X" + (TextUtils.isEmpty(dgsl) ? "0" : dgsl));
        }

        return cvh.convertView;
    }
}
