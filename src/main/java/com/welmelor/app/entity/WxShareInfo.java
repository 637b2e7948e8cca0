/*
 * Mutable holder for share content. All four fields start null, and any setter not called leaves
 * its field null when the share is built.
 */
package com.welmelor.app.entity;

/**
 * H5 页面交给微信分享的内容。
 */
public class WxShareInfo {
    private String shareTitle;
    private String lineLink;
    private String imgUrl;
    private String descContent;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getLineLink() {
        return lineLink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setLineLink(String lineLink) {
        this.lineLink = lineLink;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }
}
