/*
 * Holds the intercom login settings that CloudCallService.initConfig parses with Gson.
 * CloudCall.connect reads only account and passWord.
 */
package com.brirolor.call;

/**
 * 云对讲账号配置，以 JSON 交给 {@link CloudCallService#initConfig(String)}。
 * account/passWord 是登录对讲云的账号和密码；yzxOpenName/yzxOpenPwd 随配置带上，连接不用它们。
 */
public class Account {
    /**
     * Gson fills fields by name, so the JSON keys must match these field names exactly.
     */
    private String account;
    private String passWord;
    private String yzxOpenName;
    private String yzxOpenPwd;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setYzxOpenName(String yzxOpenName) {
        this.yzxOpenName = yzxOpenName;
    }

    public void setYzxOpenPwd(String yzxOpenPwd) {
        this.yzxOpenPwd = yzxOpenPwd;
    }
}
