/*
 * Recursive node: both rooms and units hold RoomInfo again, so a tree walk descends into whichever
 * list islast selects.
 */
package com.welmelor.app.entity;

import java.util.List;

/**
 * 小区房屋结构的一级：islast 为 "0" 时下级是房间 rooms，"1" 时下级是单元 units，其他值表示本身就是房间。
 */
public class RoomInfo {
    private String id;
    private String name;
    /**
     * A string, not a number, so compare it with equals against "0" or "1".
     */
    private String islast;
    private List<RoomInfo> rooms;
    private List<RoomInfo> units;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIslast() {
        return islast;
    }

    public List<RoomInfo> getRooms() {
        return rooms;
    }

    public List<RoomInfo> getUnits() {
        return units;
    }
}
