/*
 * Pass-through message to the door unit, filled through setters only. With no getters, its content
 * leaves the object only when Gson reflects over the fields, so the field names are the JSON keys.
 */
package com.brirolor.mobileapi.pri;

/**
 * 云对讲透传给门口机的消息，以 Gson 转为 JSON 发送
 */
public class YzxTransData {

    /**
     * 见 PublishMsgUtil.MESSAGE_TYPE_*
     */
    private int MessageType;
    /**
     * ID of the sender of the message.
     */
    private String FromId;
    private int DeviceType;
    private String MessageContent;

    public void setMessageType(int messageType) {
        this.MessageType = messageType;
    }

    public void setFromId(String fromId) {
        this.FromId = fromId;
    }

    public void setDeviceType(int deviceType) {
        this.DeviceType = deviceType;
    }

    public void setMessageContent(String messageContent) {
        this.MessageContent = messageContent;
    }
}
