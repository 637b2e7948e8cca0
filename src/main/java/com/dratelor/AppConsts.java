/*
 * Builds the camera SDK's folder paths once from a single root under FileUtil.SDCARD_DIR; each
 * constant adds one subfolder for logs, snapshots, recordings or downloads.
 */
package com.dratelor;

import com.brirolor.code.utils.FileUtil;

/**
 * 摄像机 SDK 用到的目录，都以 "/" 结尾，可直接接文件名。
 */
public class AppConsts {

    private static final String ROOT = FileUtil.SDCARD_DIR + "/brirolor/uhome/camera/";

    /** SDK 日志 */
    public static final String LOG_PATH = ROOT + "log/";
    /** 抓拍 */
    public static final String CAPTURE_PATH = ROOT + "capture/";
    /** 录像 */
    public static final String VIDEO_PATH = ROOT + "video/";
    /** 远程文件下载 */
    public static final String DOWNLOAD_PATH = ROOT + "download/";
}
