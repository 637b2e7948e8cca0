/*
 * Methods every MVP view offers to its presenter: a loading indicator, messages given as text or
 * as a resource id, and formatted resource strings.
 */
package com.brirolor.mvp;

/**
 * MVP 中 View 层的公共接口
 */
public interface MvpBaseInterface {

    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void showMsg(int strId);

    String getStrById(int strId, Object... formatArgs);
}
