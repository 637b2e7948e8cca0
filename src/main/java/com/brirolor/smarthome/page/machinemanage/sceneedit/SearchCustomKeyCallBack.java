/*
 * One callback per search: success gets both key lists, failure gets an error code and message.
 */
package com.brirolor.smarthome.page.machinemanage.sceneedit;

import com.brirolor.areasdk.sdk.bean.InfraredKey;

import java.util.List;

/**
 * 搜索已学习的自定义红外按键（自定义1、自定义2）的结果
 */
public interface SearchCustomKeyCallBack {

    void onSuccess(List<InfraredKey> custom1Keys, List<InfraredKey> custom2Keys);

    void onFail(int errorCode, String message);
}
