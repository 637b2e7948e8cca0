/*
 * Reply model for a building or unit. Its ID is the csId for child and room queries.
 */
package com.brirolor.mobileapi.pub;

/**
 * 小区的楼层结构（楼栋、单元）
 */
public class CommunityStruct {

    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
