/*
 * One product row inside a ProductLine. All three values are strings, so callers must parse any
 * numbers themselves.
 */
package com.welmelor.app.entity;

/**
 * 订单里的一件商品：名称、单价、数量。
 */
public class Product {
    private String spname;
    private String sprice;
    private String dgsl;

    public String getSpname() {
        return spname;
    }

    public String getSprice() {
        return sprice;
    }

    public String getDgsl() {
        return dgsl;
    }
}
