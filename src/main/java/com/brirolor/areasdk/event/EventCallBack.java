package com.brirolor.areasdk.event;

/**
 * 事件监听回调
 */
public interface EventCallBack {

    /**
     * 响应事件
     *
     * @param eventData 事件数据
     */
    void onEvent(EventData eventData);
}
