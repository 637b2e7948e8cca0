package com.brirolor.areasdk5000.bean;

/**
 * 报警信息
 */
public class AlarmInfoBean {
}
