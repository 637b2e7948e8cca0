package com.brirolor.areasdk.smartaplink;

/**
 * AP模式配网成功的无线模块
 */
public class LinkedModule {
}
