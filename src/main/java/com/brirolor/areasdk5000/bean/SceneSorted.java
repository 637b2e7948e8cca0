/*
 * Mutable pair of a long scene id and an int sort index, with a getter and a setter for each.
 */
package com.brirolor.areasdk5000.bean;

/**
 * 场景排序：场景编号与其序号
 */
public class SceneSorted {
    private long id;
    private int sort;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
