package com.brirolor.smarthome.bean;

import java.io.Serializable;

/**
 * 字符串型属性的长度范围
 */
public class XStringRange implements Serializable {
}
