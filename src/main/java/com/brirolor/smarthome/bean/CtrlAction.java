package com.brirolor.smarthome.bean;

/**
 * 情景动作的控制内容
 */
public class CtrlAction {
}
