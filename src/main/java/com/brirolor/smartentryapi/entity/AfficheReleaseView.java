/*
 * Reply model for one announcement summary, with name, caption, body text and update time, as
 * JSON-key-named fields.
 */
package com.brirolor.smartentryapi.entity;

/**
 * 公告摘要
 */
public class AfficheReleaseView {
    private String Name;
    private String Caption;
    /**
     * Text of the announcement, not an Android Context.
     */
    private String Context;
    private String UpdateTime;

    public String getName() {
        return Name;
    }

    public String getCaption() {
        return Caption;
    }

    public String getContext() {
        return Context;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }
}
