package com.brirolor.smarthome.page.machinemanage.sceneedit;

import com.brirolor.areasdk.sdk.bean.Device;

/**
 * One row of the scene editor: itemType picks the row layout (room title, group title or a device
 * row), itemName is a room title's text, operation the device's scene action (-1 none).
 */
public class SceneEditBean {
    private int itemType;
    private String itemName;
    private Device device;
    private int operation;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
