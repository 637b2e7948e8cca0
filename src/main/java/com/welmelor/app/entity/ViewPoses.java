package com.welmelor.app.entity;

/**
 * 营销楼层里的一个位置：type 1 商品活动、2 商品、3 外链、5 店铺；图片 tableUrl（相对 idnName）。
 */
public class ViewPoses {
    private String id;
    private String type;
    private String tableUrl;
    private String linkUrl;
    private String comdityId;
    private String comdityPlid;
    private String storeid;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTableUrl() {
        return tableUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getComdityId() {
        return comdityId;
    }

    public String getComdityPlid() {
        return comdityPlid;
    }

    public String getStoreid() {
        return storeid;
    }
}
