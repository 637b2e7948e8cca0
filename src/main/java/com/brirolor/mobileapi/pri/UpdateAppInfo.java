package com.brirolor.mobileapi.pri;

/**
 * 私有云 GetLatestVersion 返回的版本信息；应用只保存它，不读其中的项
 */
public class UpdateAppInfo {
}
