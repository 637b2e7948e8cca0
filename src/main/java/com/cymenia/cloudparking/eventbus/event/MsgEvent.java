/*
 * Carries an action code and, depending on the constructor used, a count, a name, or an image with
 * a name; fields that constructor leaves unset stay 0 or null.
 */
package com.cymenia.cloudparking.eventbus.event;

public class MsgEvent {
    public int action;

    public int count;

    public String name;

    public String image;

    public MsgEvent(int action) {
        this.action = action;
    }

    public MsgEvent(int action, int count) {
        this.action = action;
        this.count = count;
    }

    public MsgEvent(int action, String name) {
        this.action = action;
        this.name = name;
    }

    public MsgEvent(int action, String image, String name) {
        this.action = action;
        this.image = image;
        this.name = name;
    }
}
