package com.welmelor.app.entity;

/**
 * 发送短信验证码的返回数据（调用方只看结果码）。
 */
public class SmsInfo {
}
