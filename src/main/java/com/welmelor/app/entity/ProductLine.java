/*
 * Middle level of the order tree, between OrderDetail and its Product entries.
 */
package com.welmelor.app.entity;

import java.util.List;

/**
 * 订单里一个店铺（产品线）的商品。
 */
public class ProductLine {
    private List<Product> commodityOrderViews;

    public List<Product> getCommodityOrderViews() {
        return commodityOrderViews;
    }
}
