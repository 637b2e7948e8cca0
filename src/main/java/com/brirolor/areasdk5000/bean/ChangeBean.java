package com.brirolor.areasdk5000.bean;

/**
 * 列表变化项
 */
public class ChangeBean {
}
