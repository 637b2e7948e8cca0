/*
 * Holder for one slot in a MarketingFloor. Which fields matter depends on type, and every field
 * has both a getter and a setter.
 */
package com.welmelor.app.entity;

/**
 * 营销楼层里的一个位置：type 1 商品活动、2 商品、3 外链、5 店铺；图片 tableUrl（相对 idnName）。由 fastjson 按 setter 解析。
 */
public class ViewPoses {
    private String id;
    /**
     * A string code, not a number, so compare it with equals.
     */
    private String type;
    /**
     * A relative path: prepend the owning floor's idnName to build the image address.
     */
    private String tableUrl;
    private String linkUrl;
    /**
     * Because parsing goes through setters, renaming comdityId, comdityPlid or their setters
     * changes which keys in the data get mapped, and those fields would stay null.
     */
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

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTableUrl(String tableUrl) {
        this.tableUrl = tableUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setComdityId(String comdityId) {
        this.comdityId = comdityId;
    }

    public void setComdityPlid(String comdityPlid) {
        this.comdityPlid = comdityPlid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }
}
