/*
 * Holds one shortcut entry as plain fields with getters and setters: id, sort, name, detail, URL,
 * type, logo, and a list of positions. The class comment gives a sample of the expected shape.
 * Nothing is computed here, and any field never set stays null.
 */
package com.welmelor.app.entity;

import java.util.List;

public class ShortcutModel {
    /**
     * id : 应用ID
     * tempSort : 0
     * tempName : 应用名称
     * tempUrl : http://203.0.113.10/2.jpg   链接（可能是跳转的url 也可能是 应用名称：比如访客 就是 myvisitor）
     * tempType : 0
     * tempLogo : http://203.0.113.10/5.jpg   应用图标
     * indexPoses : [{"pid":"1","x":0,"y":1,"name":"全部服务"}]
     */

    private String id;
    /**
     * Kept as a String even though the sample value is 0, so ordering by it needs parsing first.
     */
    private String tempSort;
    private String tempName;
    /**
     * Not in the sample above; it stays null unless set.
     */
    private String tempDetail;
    private String tempUrl;
    /**
     * Also text, though the sample shows 0; compare it as a string or parse it.
     */
    private String tempType;
    private String tempLogo;
    /**
     * Each entry holds a pid, x and y coordinates and a name, going by the sample.
     */
    private List<ShortcutPosition> indexPoses;

    @Override
    public String toString() {
        // Output is labelled "FunTemp" rather than the class name, so search logs for that label.
        return "FunTemp{" +
                "id='" + id + '\'' +
                ", tempSort='" + tempSort + '\'' +
                ", tempName='" + tempName + '\'' +
                ", tempDetail='" + tempDetail + '\'' +
                ", tempUrl='" + tempUrl + '\'' +
                ", tempType='" + tempType + '\'' +
                ", tempLogo='" + tempLogo + '\'' +
                ", indexPoses=" + indexPoses +
                '}';
    }

    /**
     * Returns the list reference as held, or null if it was never set.
     */
    public List<ShortcutPosition> getIndexPoses() {
        return indexPoses;
    }

    public void setIndexPoses(List<ShortcutPosition> indexPoses) {
        this.indexPoses = indexPoses;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTempSort() {
        return tempSort;
    }

    public void setTempSort(String tempSort) {
        this.tempSort = tempSort;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getTempDetail() {
        return tempDetail;
    }

    public void setTempDetail(String tempDetail) {
        this.tempDetail = tempDetail;
    }

    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public String getTempType() {
        return tempType;
    }

    public void setTempType(String tempType) {
        this.tempType = tempType;
    }

    public String getTempLogo() {
        return tempLogo;
    }

    public void setTempLogo(String tempLogo) {
        this.tempLogo = tempLogo;
    }
}
