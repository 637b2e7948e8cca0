/*
 * What each old-MVP page offers its presenter; showMsg accepts text or a resource id.
 */
package com.cymenia.cloudparking.base;

/**
 * 旧版MVP的页面接口：加载框、提示和字符串资源
 */
public interface MvpBaseInterface {

    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void showMsg(int resId);

    String getStrById(int strId);
}
