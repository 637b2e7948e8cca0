/*
 * Pairs an integer event number with a payload of any type so both travel together as one event.
 */
package com.brirolor.areasdk.event;

/**
 * 总线上的一个事件：事件号(见 EventAction)和它携带的数据
 */
public class EventData<T> {

    /**
     * Public and non-final, unlike data, so it can also be read or changed directly.
     */
    public int action;

    private T data;

    public EventData(int action, T data) {
        this.action = action;
        this.data = data;
    }

    public int getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
