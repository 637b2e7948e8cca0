/*
 * Reply model for one third-party account of a resident: type, account id and the configuration as
 * a raw JSON string.
 */
package com.brirolor.mobileapi.pri;

/**
 * 住户的第三方账号（ThirdType 0 为云对讲，AccountJson 为其配置）
 */
public class HouseThirdAccount {

    private int ThirdType;
    private String AccountID;
    private String AccountJson;

    public int getThirdType() {
        return ThirdType;
    }

    public String getAccountID() {
        return AccountID;
    }

    public String getAccountJson() {
        return AccountJson;
    }
}
