/*
 * Reply model for a community. Its ID feeds the structure query, and PrivateHost is its private
 * cloud address.
 */
package com.brirolor.mobileapi.pub;

/**
 * 小区与其私有云地址
 */
public class Community {

    private String ID;
    private String Name;
    private String PrivateHost;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPrivateHost() {
        return PrivateHost;
    }
}
