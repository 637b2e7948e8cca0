/*
 * Reply model for private cloud login and initial binding. TcLoginProcess hands it whole to
 * SessionCache.loginPriSuccessful. Field names mirror the JSON keys.
 */
package com.brirolor.mobileapi.pri;

import com.brirolor.mobileapi.pub.House;

/**
 * 私有云登录、初始化绑定的返回：住户、当前房间与 token
 */
public class HouseAndRoom {

    private House House;
    private PriRoomView PriRoomView;
    private String Token;

    public House getHouse() {
        return House;
    }

    public PriRoomView getPriRoomView() {
        return PriRoomView;
    }

    public String getToken() {
        return Token;
    }
}
