/*
 * Leaf of the region tree: an id and a display name, both strings.
 */
package com.welmelor.app.entity;

/**
 * 小区（地区选择的最后一级）。
 */
public class BaseCountry {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
