/*
 * Plain holder for one mall marketing floor. Its positions list holds ViewPoses entries.
 */
package com.welmelor.app.entity;

import java.util.List;

/**
 * 商城首页的营销楼层：标题、副标题、分组标识（只显示 "A" 组）、最多四个位置。
 * idnName 不在接口数据里，由查询时填入，用来拼图片地址。楼层由 fastjson 按 setter 解析。
 */
public class MarketingFloor {
    private String title;
    private String detail;
    /**
     * Callers compare this to decide which floors to show. It stays null when never set.
     */
    private String groupLogo;
    /**
     * Null until setViewPoses runs, and the getter returns the stored list itself.
     */
    private List<ViewPoses> viewPoses;
    private String idnName;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public List<ViewPoses> getViewPoses() {
        return viewPoses;
    }

    public String getIdnName() {
        return idnName;
    }

    /**
     * Callers set this after parsing because the server data never contains it. Until then
     * getIdnName returns null.
     */
    public void setIdnName(String idnName) {
        this.idnName = idnName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public void setViewPoses(List<ViewPoses> viewPoses) {
        this.viewPoses = viewPoses;
    }
}
