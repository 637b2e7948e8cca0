/*
 * Plain holder for one parking record: park name and id, plate, entry and exit times, stay length
 * and exit snapshot name, all kept as unparsed strings. Unlike CarInfo, it is not Parcelable.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/***
 * 车辆停车记录实体类
 */

public class CarParkingRecord {
    private String parkName; //停车场名


    /**
     * Labels use camelCase names such as plateId and inTime, even though the fields are spelled
     * plateid, intime and so on.
     */
    @Override
    public String toString() {
        return "CarParkingRecord{" +
                "parkName='" + parkName + '\'' +
                ", plateId='" + plateid + '\'' +
                ", inTime='" + intime + '\'' +
                ", outTime='" + outtime + '\'' +
                ", parkId='" + parkid + '\'' +
                ", stopTime='" + stopTime + '\'' +
                ", outImageName='" + outimagename + '\'' +
                '}';
    }

    private String plateid; //车牌号码
    private String intime; //入场时间
    private String outtime; //出场时间
    private String parkid; //停车场id
    private String stopTime; //停车时长
    private String outimagename; //出场抓拍图像名字

    /**
     * Stores each value as given, null included, with no parsing or checks.
     */
    public CarParkingRecord(String parkName, String plateid, String intime, String outtime, String parkid, String stopTime, String outimagename) {
        this.parkName = parkName;
        this.plateid = plateid;
        this.intime = intime;
        this.outtime = outtime;
        this.parkid = parkid;
        this.stopTime = stopTime;
        this.outimagename = outimagename;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    /**
     * The accessors use camelCase names over lower-case fields, so getPlateId reads plateid and
     * setPlateId writes it.
     */
    public String getPlateId() {
        return plateid;
    }

    public void setPlateId(String plateid) {
        this.plateid = plateid;
    }

    public String getInTime() {
        return intime;
    }

    public void setInTime(String intime) {
        this.intime = intime;
    }

    public String getOutTime() {
        return outtime;
    }

    public void setOutTime(String outtime) {
        this.outtime = outtime;
    }

    public String getParkId() {
        return parkid;
    }

    public void setParkId(String parkid) {
        this.parkid = parkid;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getOutImageName() {
        return outimagename;
    }

    public void setOutImageName(String outimagename) {
        this.outimagename = outimagename;
    }

    /**
     * Leaves every field null.
     */
    public CarParkingRecord() {
    }
}
