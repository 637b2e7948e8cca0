/*
 * Holder for one user's profile. All twelve fields are Strings, including flag-like ones such as
 * isNewUser and setPwd, so compare them as text. Only nickName, headImage, gender and roomId have
 * setters. The other fields have getters only and stay null unless set by reflection.
 */
package com.brirolor.global.entity;

/**
 * 社区接口的用户信息，由 SessionCache 以 JSON 保存
 */
public class UserInfo {

    private String id;
    private String account;
    private String mobile;
    private String nickName;
    private String headImage;
    private String gender;
    private String comId;
    private String communityName;
    /**
     * roomId can be set while comId and communityName cannot, so changing the room here leaves the
     * community fields as they were.
     */
    private String roomId;
    private String indexType;
    private String isNewUser;
    private String setPwd;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getComId() {
        return comId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIndexType() {
        return indexType;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public String getSetPwd() {
        return setPwd;
    }
}
