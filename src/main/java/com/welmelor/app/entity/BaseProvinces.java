/*
 * Top named level of the region tree: a province name and its BaseCities list.
 */
package com.welmelor.app.entity;

import java.util.List;

/**
 * 省份及其下的城市列表 baseCities。
 */
public class BaseProvinces {
    private String name;
    private List<BaseCities> baseCities;

    public String getName() {
        return name;
    }

    public List<BaseCities> getBaseCities() {
        return baseCities;
    }
}
