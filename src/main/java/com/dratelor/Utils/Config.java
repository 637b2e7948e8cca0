/*
 * Holds the shared directory path used for camera pictures.
 */
package com.dratelor.Utils;

import com.brirolor.code.utils.FileUtil;

public class Config {

	public static final String dirPath = FileUtil.SDCARD_DIR + "/brirolor/uhome/camera/pic/";

}
