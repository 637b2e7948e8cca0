/*
 * Root of the region tree, holding the list of provinces.
 */
package com.welmelor.app.entity;

import java.util.List;

/**
 * 可注册的地区：省 → 市 → 小区。
 */
public class AreaBean {
    private List<BaseProvinces> baseProvinces;

    public List<BaseProvinces> getBaseProvinces() {
        return baseProvinces;
    }
}
