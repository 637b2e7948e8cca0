/*
 * Serializable record of one environment linkage rule, made entirely of int fields: a linkageID,
 * the device it watches, a property code, an operator code, a threshold value and the scene it
 * points to. The add, edit, delete and search linkage callbacks exchange these records, and the
 * search callback receives them as a list.
 */
package com.brirolor.areasdk.sdk.bean;

import java.io.Serializable;

public class EnvironmentLinkage implements Serializable {
    /**
     * All ids here are plain ints, not object references, so nothing in this class checks that the
     * device or scene exists; an unset field stays 0.
     */
    private int linkageID;
    private int devID;
    /**
     * Despite the name, this holds an int code, not a property name string.
     */
    private int propertyName;
    private int operator;
    private int propertyValue;
    private int sceneID;

    public int getLinkageID() {
        return linkageID;
    }

    public void setLinkageID(int linkageID) {
        this.linkageID = linkageID;
    }

    public int getDevID() {
        return devID;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public int getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(int propertyName) {
        this.propertyName = propertyName;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(int propertyValue) {
        this.propertyValue = propertyValue;
    }

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    @Override
    public String toString() {
        return "EnvironmentLinkage{" +
                "linkageID=" + linkageID +
                ", devID=" + devID +
                ", propertyName=" + propertyName +
                ", operator=" + operator +
                ", propertyValue=" + propertyValue +
                ", sceneID=" + sceneID +
                '}';
    }
}
