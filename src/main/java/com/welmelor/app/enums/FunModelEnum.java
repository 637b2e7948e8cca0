/*
 * Names the function modules; each constant carries a URL key equal to its own name, read back
 * through getUrl.
 */
package com.welmelor.app.enums;

public enum FunModelEnum {

    CloudParking("CloudParking"/*云停车*/),
    DoorLock("DoorLock"/*门禁*/),
    SmartHome("SmartHome"/*居家*/),
    Mine("Mine"/*我的*/),
    MineO2O("MineO2O"/*O2O我的界面*/)
    ;

    String url;

    FunModelEnum(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }
}
