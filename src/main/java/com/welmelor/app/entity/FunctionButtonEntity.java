/*
 * Once built, a button never changes: the constructor sets both resource ids and only getters
 * follow.
 */
package com.welmelor.app.entity;

/**
 * 首页固定功能按钮：名称和图标的资源 id。
 */
public class FunctionButtonEntity {
    private int nameResId;
    private int iconResId;

    public FunctionButtonEntity(int nameResId, int iconResId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
