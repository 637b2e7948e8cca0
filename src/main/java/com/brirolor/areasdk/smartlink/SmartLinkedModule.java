package com.brirolor.areasdk.smartlink;

/**
 * SmartLink推送时回应了的无线模块
 */
public class SmartLinkedModule {
}
