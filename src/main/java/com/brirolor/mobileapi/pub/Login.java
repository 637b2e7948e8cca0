/*
 * Reply model for public cloud login: the resident, and the private cloud address to log in to
 * next.
 */
package com.brirolor.mobileapi.pub;

/**
 * 公有云登录的返回：住户与其私有云地址
 */
public class Login {

    private String PrivateHost;
    private House House;

    public String getPrivateHost() {
        return PrivateHost;
    }

    public House getHouse() {
        return House;
    }
}
