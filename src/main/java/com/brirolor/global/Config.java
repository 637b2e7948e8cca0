package com.brirolor.global;

import android.Manifest;

/**
 * 全局地址与权限配置
 */
public class Config {

    /**
     * 社区接口地址；TestActivity 可在运行时切换
     */
    public static String BASE_URL = "https://api.service.example/";

    /**
     * H5 页面地址；TestActivity 可在运行时切换
     */
    public static String H5BASE_URL = "http://web.service.example/";

    /**
     * 新账号使用的私有云（门禁、保安、私有云接口）地址
     */
    public static final String HAINA_BASE_API_URL = "http://pricloud.example/";

    /**
     * 物联网云（智能家居网关控制）地址
     */
    public static final String HARD_CLOUD_URL = "https://iot.example/";

    /**
     * 云对讲所需权限
     */
    public static final String[] YZX_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}
