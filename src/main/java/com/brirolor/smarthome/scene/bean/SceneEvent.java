package com.brirolor.smarthome.scene.bean;

import java.io.Serializable;

public class SceneEvent implements Serializable {

    private String id;

    private String name;

    private boolean isImplicit;

    public boolean getIsImplicit() {
        return isImplicit;
    }

    public void setIsImplicit(boolean isImplicit) {
        this.isImplicit = isImplicit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return "SceneEvent [id=" + id + ", name=" + name + ", isImplicit=" + isImplicit + "]";
    }


    /**
     * Events are equal only when id, name and isImplicit all match. The other event's id and name
     * are dereferenced, so a null there throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof SceneEvent) {
            SceneEvent event = (SceneEvent) obj;
            if (event.getId().equals(this.id) && event.getName().equals(this.name) && event.isImplicit == this.isImplicit) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
