/*
 * Serializable description of one device property: its name, type code, unit, display names,
 * current value and limits that depend on the type. The field comment matches each range field to
 * one type value, and nothing here enforces that pairing. Getters and setters pass values through
 * unchanged, and toString prints every field.
 */
package com.brirolor.smarthome.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of a Property succeeds only if the nested range objects and the value object
 * are serializable too.
 */
public class Property implements Serializable {
    /**
     * name 指示设备属性名
     * type 属性类型
     * unit 属性值单位
     * display 属性值显示名称， 实际属性值对应的显示名称键值对．
     * nullable 属性值是否可为空
     * access 可访问多少纬属性 1-只读，2-只写，3-可读写
     * precision 属性值精度，即几位小数. 0表示整数
     * <p>
     * 下面的内容都是和 \"type\" 有关的
     * 数值范围属性特有内容, 仅type==2 存在
     * "xNumberRange" : [0, 5, 1]; // [min,max,step] 数值范围, 或etc
     * 字符串属性特有内容, 仅type==3 存在
     * "xStringRange" : [0, 256]; // [minLen,maxLen] 字符串长度范围
     * 枚举型属性特有内容, 仅type==4 存在
     * "xEnumRange" : [{"name1"："描述1"} {"name2"："描述2"}]; // [name,descr] name 枚举名称, descr 描述
     * 控制类型: 显示时可用, 可不考虑
     * "xCtrlType":01;
     */
    private String name;
    private int type;
    private String unit;
    /**
     * Maps raw property values to the names to show for them; it stays null until set.
     */
    private Map<String, String> display;
    private Object value; //目前属性值是String类型的，但对于枚举应该传的数字类型（如0、1）
    private boolean nullable;
    /**
     * Stored as a plain int with no range check, so values outside the documented codes pass
     * through unchanged.
     */
    private int access;
    /**
     * Only stored here; this class applies no rounding based on it.
     */
    private int precision;
    private int xCtrlType;
    /**
     * Following the field comment, xNumberRange goes with type 2, xStringRange with type 3 and
     * xEnumRange with type 4; the ones not set stay null.
     */
    private XNumberRange xNumberRange;
    private XStringRange xStringRange;
    private List<XEnumRangeItem> xEnumRange;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Map<String, String> getDisplay() {
        return display;
    }

    public void setDisplay(Map<String, String> display) {
        this.display = display;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * Accessors keep a lower-case x after get and set, such as getxCtrlType, to match the field
     * names.
     */
    public int getxCtrlType() {
        return xCtrlType;
    }

    public void setxCtrlType(int xCtrlType) {
        this.xCtrlType = xCtrlType;
    }

    public XNumberRange getxNumberRange() {
        return xNumberRange;
    }

    public void setxNumberRange(XNumberRange xNumberRange) {
        this.xNumberRange = xNumberRange;
    }

    public XStringRange getxStringRange() {
        return xStringRange;
    }

    public void setxStringRange(XStringRange xStringRange) {
        this.xStringRange = xStringRange;
    }

    public List<XEnumRangeItem> getxEnumRange() {
        return xEnumRange;
    }

    public void setxEnumRange(List<XEnumRangeItem> xEnumRange) {
        this.xEnumRange = xEnumRange;
    }

    @Override
    public String toString() {
        // The display map, the value and the range objects print through their own toString, and
        // null fields print as null.
        return "Property{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", unit='" + unit + '\'' +
                ", display=" + display +
                ", value=" + value +
                ", nullable=" + nullable +
                ", access=" + access +
                ", precision=" + precision +
                ", xCtrlType=" + xCtrlType +
                ", xNumberRange=" + xNumberRange +
                ", xStringRange=" + xStringRange +
                ", xEnumRange=" + xEnumRange +
                '}';
    }
}
