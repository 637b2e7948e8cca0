package com.welmelor.app.entity;

/**
 * 登录接口（OAuth 密码模式）返回的令牌：access_token 是 JWT，载荷里带 role、name。
 */
public class AccessToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
