/*
 * Immutable event with an int action code and an optional typed payload. Both fields are public
 * final, so getEventAction and direct field access return the same value.
 */
package com.brirolor.global.eventbus;

/**
 * EventBus 事件：eventAction 见 EventAction，data 为随事件带的数据（可为 null）
 */
public class EventData<T> {

    public final int eventAction;
    public final T data;

    public EventData(int eventAction, T data) {
        this.eventAction = eventAction;
        this.data = data;
    }

    public int getEventAction() {
        return eventAction;
    }
}
