/*
 * Lists the navigation tabs with their URL keys; SmartHome is the only constant whose key, Family,
 * differs from its name.
 */
package com.welmelor.app.enums;

public enum NavigationTabEnum {

    Home("Home"),
    CloudParking("CloudParking"),
    DoorLock("DoorLock"),
    SmartHome("Family"),
    Mine("Mine"),
    MineO2O("MineO2O");

    String url;

    NavigationTabEnum(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }
}
