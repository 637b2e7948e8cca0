/*
 * Carries only the pushed capture's id, readable but with no setter.
 */
package com.brirolor.smarthome.bean;

/**
 * 智能组件抓拍推送的数据
 */
public class CaptureJpushData {
    private String id;

    public String getId() {
        return id;
    }
}
