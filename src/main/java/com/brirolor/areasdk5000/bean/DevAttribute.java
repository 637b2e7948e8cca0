/*
 * Serializable description of one device attribute: its name and current value, plus metadata on
 * how a screen should show and edit it. That metadata covers the native type, unit, display class,
 * nullability, edit mode, control kind and three optional range descriptions. Nothing here ties
 * ctrlType to a particular range field or checks value against any range, so each range may be
 * null and callers must check.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;
import java.util.List;

public class DevAttribute implements Serializable {

    private String name;
    /**
     * The value is kept as a string whatever the native type, so readers must parse it according
     * to type.
     */
    private String value;
    private int type;//原生类型
    private String unit;//单位
    private Display display;//界面展示分类
    /**
     * A flag only; nothing in this class checks value against it.
     */
    private boolean nullable;
    private int editType;//编辑类型（不可见：0，只读：1，读写：2）
    private int ctrlType;//控制类型1无2按键3下拉列表4输入框5滑块/进度条
    private NumberRange numberRange;//数值范围
    /**
     * Unlike the single-object number and string ranges, the enum range is a list; it is null
     * until set, so check before iterating.
     */
    private List<EnumRange> enumRange;//枚举值
    private StringRange stringRange;//字符串长度


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public int getEditType() {
        return editType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public void setCtrlType(int ctrlType) {
        this.ctrlType = ctrlType;
    }

    public NumberRange getNumberRange() {
        return numberRange;
    }

    public void setNumberRange(NumberRange numberRange) {
        this.numberRange = numberRange;
    }

    public List<EnumRange> getEnumRange() {
        return enumRange;
    }

    public void setEnumRange(List<EnumRange> enumRange) {
        this.enumRange = enumRange;
    }

    public StringRange getStringRange() {
        return stringRange;
    }

    public void setStringRange(StringRange stringRange) {
        this.stringRange = stringRange;
    }

    @Override
    public String toString() {
        // Nested range and display objects appear through their own toString results.
        return "DevAttribute{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", type=" + type +
                ", unit='" + unit + '\'' +
                ", display=" + display +
                ", nullable=" + nullable +
                ", editType=" + editType +
                ", ctrlType=" + ctrlType +
                ", numberRange=" + numberRange +
                ", enumRange=" + enumRange +
                ", stringRange=" + stringRange +
                '}';
    }
}
