package com.brirolor.global;

import android.os.Environment;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 启动页的 action（清单中 SplashActivity 的 intent-filter）
     */
    public static final String SPLASH_ACTIVITY = "com.welmelor.app.activity.SplashActivity";

    /**
     * 登录页的 action（清单中 LoginActivity 的 intent-filter）
     */
    public static final String LOGINACTIVITY = "com.welmelor.app.activity.LoginActivity";

    /**
     * 当前小区是否为思维分销商，登录和“我的”页面刷新
     */
    public static boolean IS_SIWEI = false;

    /**
     * 安装包下载目录（外部存储根目录下一级，DownloadService 只创建最后一级）
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WelmeLor/";

    /**
     * 下载完成后安装的文件，文件名与 AboutActivity 交给 DownloadService 的一致
     */
    public static final String DOWNLOAD_INSTALL_PATH = DOWNLOAD_PATH + "WelmeLor.apk";
}
