package com.brirolor.code.ui.loadmoreview.bean;

/**
 * A row that is one text.
 */
public class StringItemBean extends ItemBean {
    private final String string;

    public StringItemBean(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
