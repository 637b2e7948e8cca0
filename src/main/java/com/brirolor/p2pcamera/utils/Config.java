package com.brirolor.p2pcamera.utils;

import com.brirolor.code.utils.FileUtil;

public class Config {

	/**
	 * 抓拍存放的目录，以 "/" 结尾，可直接接文件名。
	 */
	public static final String dirPath = FileUtil.SDCARD_DIR + "/brirolor/uhome/camera/pic/";

}
