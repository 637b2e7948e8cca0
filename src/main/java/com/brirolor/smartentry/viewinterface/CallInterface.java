package com.brirolor.smartentry.viewinterface;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

/**
 * 呼叫界面接口
 */

public interface CallInterface extends ViewBaseInterface {

    /**
     * 显示超时时间
     *
     * @param feedbackTimeoutSecond 超时时间秒数
     */
    void showTimeOutSecond(int feedbackTimeoutSecond);

    /**
     * 挂断页面
     *
     * @param isUpdateCallState2Waitable 是否更新通话状态为：可接听状态
     * @param hangupResultCode     挂断原因
     * @param durationSecond       通话时长
     */
    void hangup(boolean isUpdateCallState2Waitable, Integer hangupResultCode, Integer durationSecond);

    /**
     * 根据id获取相应文本
     *
     * @param id         文本id
     * @param formatArgs 格式化参数
     * @return 对应文本
     */
    String getStrById(int id, Object... formatArgs);

    void showShort(int resId);
}
