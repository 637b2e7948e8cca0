/*
 * Only the selection flag has a setter, so the type and URL stay as received while a page toggles
 * which files are selected.
 */
package com.brirolor.smarthome.bean;

import java.io.Serializable;

/**
 * 猫眼记录的文件：type "0" 图片，"1" 视频
 */
public class CatEyeFile implements Serializable {
    private String type;
    private String url;
    private boolean selected;   //详情页中是否选中

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
