/*
 * Mutable holder for one push message. Setters fill every field. Getters exist only for id, title,
 * content and the raw extras text. type, notificationId and the three file fields are reachable
 * only through toString.
 */
package com.brirolor.global;

import java.util.List;

/**
 * 极光推送收到的一条消息（通知或自定义消息），经 EventBus 发给各页面
 */
public class JPushMsg {

    private String id;
    private String title;
    private String content;
    /**
     * 附加字段的 JSON 文本，解析为 PushExtras
     */
    private String extras;
    private String type;
    /**
     * A primitive int, so it reads as 0 when never set.
     */
    private int notificationId;
    private String file;
    private String fileHtml;
    /**
     * Keeps the list reference it is given; toString prints it with the list's own toString.
     */
    private List<String> files;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFileHtml(String fileHtml) {
        this.fileHtml = fileHtml;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    @Override
    public String toString() {
        // Includes every field, including those without getters. Null values print as null through
        // string concatenation.
        return "JPushMsg{id='" + id + "', title='" + title + "', content='" + content + "', extras='" + extras
                + "', type='" + type + "', notificationId=" + notificationId + ", file='" + file
                + "', fileHtml='" + fileHtml + "', files=" + files + '}';
    }
}
