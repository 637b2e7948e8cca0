/*
 * Keeps a static list of event callbacks and delivers each posted event to them. While post walks
 * the list it sets isLooping, so register and unRegister queue their changes in side lists instead
 * of editing the main list. After the loop, queued removals are applied, then each queued addition
 * joins the list and gets the same event.
 */
package com.brirolor.areasdk.event;

import java.util.ArrayList;
import java.util.List;

/**
 * EventBus 事件总线
 */
public class EventBus {
    /**
     * 监听列表
     */
    private static List<EventCallBack> eventCallBackList = new ArrayList<>();
    /**
     * 新增监听列表
     */
    private static List<EventCallBack> callBackListToAdd = new ArrayList<>();
    /**
     * 删除监听列表
     */
    private static List<EventCallBack> callBackListToRemove = new ArrayList<>();
    /**
     * 循环标志位
     */
    private static boolean isLooping = false;

    /**
     * 总线注册
     *
     * @param callBack 事件监听回调
     */
    public synchronized static void register(EventCallBack callBack) {
        // Outside dispatch the change applies at once; duplicates are ignored, so a callback is
        // held only once.
        if (!isLooping) {
            if (eventCallBackList.contains(callBack)) {
                return;
            }
            eventCallBackList.add(callBack);
        } else {
            if (!callBackListToAdd.contains(callBack)) {
                callBackListToAdd.add(callBack);
            }
            // Registering after unregistering in the same round cancels the pending removal, so
            // the later call wins.
            if (callBackListToRemove.contains(callBack)) {
                //如果存在了，那么就需要将他从删除列表中移除
                callBackListToRemove.remove(callBack);
            }
        }
    }

    /**
     * 总线解除注册
     *
     * @param callBack 事件监听回调
     */
    public synchronized static void unRegister(EventCallBack callBack) {
        if (!isLooping) {
            if (!eventCallBackList.contains(callBack)) {
                return;
            }
            eventCallBackList.remove(callBack);
        } else {
            if (!callBackListToRemove.contains(callBack)) {
                callBackListToRemove.add(callBack);
            }
            if (callBackListToAdd.contains(callBack)) {
                //如果存在了，那么就需要将他从新增列表中移除
                callBackListToAdd.remove(callBack);
            }
        }
    }

    /**
     * 事件上报
     *
     * @param eventData 事件数据
     */
    public synchronized static void post(EventData eventData) {
        // Size is taken once; with [A, B], if A unregisters B, B still gets this event because the
        // removal waits until the loop ends.
        int size = eventCallBackList.size();
        isLooping = true;
        for (int i = 0; i < size; i++) {
            //仅在列表大小未变化时分发事件
            if (eventCallBackList.size() == size) {
                eventCallBackList.get(i).onEvent(eventData);
            }
        }
        //删除本轮轮循中移除注册的监听器
        for (EventCallBack eventCallBack : callBackListToRemove) {
            if (eventCallBackList.contains(eventCallBack)) {
                eventCallBackList.remove(eventCallBack);
            }
        }
        //清空待删除列表
        callBackListToRemove.clear();
        //添加本轮轮循中新增注册的监听器，新增的监听器也会接收到该事件
        while (!callBackListToAdd.isEmpty()) {
            // Taking from the front keeps registration order, and one registered by a newly added
            // callback is appended and served in this same loop.
            EventCallBack callBack = callBackListToAdd.remove(0);
            if (!eventCallBackList.contains(callBack)) {
                //添加到主队列
                eventCallBackList.add(callBack);
                //处理上报
                callBack.onEvent(eventData);
            }

        }
        // Callbacks unregistered while newly added ones were being notified are dropped now.
        eventCallBackList.removeAll(callBackListToRemove);
        callBackListToRemove.clear();
        //清空轮循新增注册监听器列表
        callBackListToAdd.clear();
        isLooping = false;
    }

    /**
     * Counts only the main list; callbacks still queued during dispatch are not included.
     */
    public static int getTaskCount() {
        return eventCallBackList.size();
    }

}
