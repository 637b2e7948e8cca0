/*
 * Mutable tab state: text starts null and selected false, and nothing here keeps only one tab
 * selected at a time.
 */
package com.brirolor.smarthome.ui.scrolltabview;

/**
 * 标签：文字和是否选中
 */
public class Tab {
    private String text;
    private boolean selected;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
