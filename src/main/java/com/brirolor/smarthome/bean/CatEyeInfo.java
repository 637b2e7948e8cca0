package com.brirolor.smarthome.bean;

/**
 * 添加、修改猫眼的返回数据
 */
public class CatEyeInfo {
}
