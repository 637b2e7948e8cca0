/*
 * Middle level of the region tree; getBaseCities returns its communities as BaseCountry items.
 */
package com.welmelor.app.entity;

import java.util.List;

/**
 * 城市及其下的小区列表 baseCities。
 */
public class BaseCities {
    private String name;
    private List<BaseCountry> baseCities;

    public String getName() {
        return name;
    }

    public List<BaseCountry> getBaseCities() {
        return baseCities;
    }
}
