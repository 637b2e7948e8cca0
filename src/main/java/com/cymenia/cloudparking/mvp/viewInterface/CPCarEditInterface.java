package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;

/**
 * 车辆添加/编辑
 */
public interface CPCarEditInterface extends MvpBaseInterface {
    /**
     * 保存成功后返回列表
     */
    void saveSuccessful();
}
