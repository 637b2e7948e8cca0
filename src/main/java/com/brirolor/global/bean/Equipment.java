/*
 * Serializable device record for list items (it extends ItemBean), holding string fields for name,
 * codes, password, ports, addresses and a visibility flag. Most accessors read or write a field
 * directly. dtid is the exception: it is kept as a String but exposed as an int through a parse
 * that falls back to -1.
 */
package com.brirolor.global.bean;

import com.brirolor.code.ui.loadmoreview.bean.ItemBean;

import java.io.Serializable;

public class Equipment extends ItemBean implements Serializable{

    private String id;
    private String device_name;
    private String pid;
    private String device_num;
    private String device_code;
    private String device_pwd;
    private String tx_port1;
    private String tx_port2;
    private String domain;//设备IP
    private String dtid;
    private String is_show;// 0:不显示  1:显示
    private String areaIP;

    public String getAreaIP() {
        return areaIP;
    }

    public void setAreaIP(String areaIP) {
        this.areaIP = areaIP;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Stores the raw string with no check, so a non-numeric value is only caught later, when
     * getDtid parses it.
     */
    public void setDtid(String dtid) {
        this.dtid = dtid;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDevice_num() {
        return device_num;
    }

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public String getDevice_pwd() {
        return device_pwd;
    }

    public void setDevice_pwd(String device_pwd) {
        this.device_pwd = device_pwd;
    }

    public String getTx_port1() {
        return tx_port1;
    }

    public void setTx_port1(String tx_port1) {
        this.tx_port1 = tx_port1;
    }

    public String getTx_port2() {
        return tx_port2;
    }

    public void setTx_port2(String tx_port2) {
        this.tx_port2 = tx_port2;
    }

    /**
     * Parses the stored string each time it is called; for example "12" gives 12, while "abc" or
     * null throws inside parseInt, which is caught and returns -1.
     */
    public int getDtid() {
        try {
            return Integer.parseInt(dtid);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Keeps the field a String, so setDtid(7) stores "7" and getDtid() reads it back as 7.
     */
    public void setDtid(int dtid) {
        this.dtid = String.valueOf(dtid);
    }

    /**
     * Prints every field, null ones as "null", in declaration order with each value wrapped in
     * single quotes.
     */
    @Override
    public String toString() {
        return "Equipment{" +
                "id='" + id + '\'' +
                ", device_name='" + device_name + '\'' +
                ", pid='" + pid + '\'' +
                ", device_num='" + device_num + '\'' +
                ", device_code='" + device_code + '\'' +
                ", device_pwd='" + device_pwd + '\'' +
                ", tx_port1='" + tx_port1 + '\'' +
                ", tx_port2='" + tx_port2 + '\'' +
                ", domain='" + domain + '\'' +
                ", dtid='" + dtid + '\'' +
                ", is_show='" + is_show + '\'' +
                ", areaIP='" + areaIP + '\'' +
                '}';
    }

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -349148439254259387L;

    /**
     * Static, so it reads the class constant without needing an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    public String getEquipmentIP(){
        return "host.example";
    }
}
