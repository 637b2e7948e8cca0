/*
 * Top of the order tree: OrderDetail holds ProductLine entries, and each of those holds Product
 * entries.
 */
package com.welmelor.app.entity;

import java.util.List;

/**
 * 订单详情：按产品线分组的商品。
 */
public class OrderDetail {
    private List<ProductLine> plineOrderViewList;

    public List<ProductLine> getPlineOrderViewList() {
        return plineOrderViewList;
    }
}
