package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

/**
 * 字符串型属性的长度范围
 */
public class StringRange implements Serializable {
}
