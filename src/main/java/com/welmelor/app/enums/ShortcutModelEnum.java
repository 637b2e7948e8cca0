/*
 * Lists the shortcut entries. Each constant holds a URL key identical to its name, fixed at
 * construction and read back through getUrl, so renaming a constant leaves its key unchanged.
 */
package com.welmelor.app.enums;

public enum ShortcutModelEnum {

    DoorLockView("DoorLockView"/*开门*/),
    DoorLockPassword("DoorLockPassword"/*密码*/),
    CloudParkingNotify("CloudParkingNotify"/*车辆通知*/),
    CloudParkingMyCar("CloudParkingMyCar"/*我车*/),
    CloudParkingPayGuest("CloudParkingPayGuest"/*帮访客缴费*/),
    DoorLockAlarmRecord("DoorLockAlarmRecord"/*报警记录*/)
    ;

    String url;

    ShortcutModelEnum(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }
}
