/*
 * Holds one display name in three languages. It has getters only.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

/**
 * 多语言显示名称
 */
public class Display implements Serializable {
    private String en;
    private String zh;
    /**
     * Any language left unset reads as null, so callers that pick a language need a fallback.
     */
    private String zhCn;

    public String getEn() {
        return en;
    }

    public String getZh() {
        return zh;
    }

    public String getZhCn() {
        return zhCn;
    }
}
