package com.welmelor.app.entity;

/**
 * 住户网关配置；companyId 为 "2" 时是物联 zigbee 网关。
 */
public class GatewayInfo {
    private String companyId;

    public String getCompanyId() {
        return companyId;
    }
}
