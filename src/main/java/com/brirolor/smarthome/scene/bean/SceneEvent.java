/*
 * A serializable scene event value made of an id, a name and an implicit flag. equals and hashCode
 * are built on the same three fields, so equal events hash alike and can be used in hash-based
 * collections.
 */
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
     * may be null; two null values are treated as matching.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // instanceof is false for null, so equals(null) returns false.
        if (obj instanceof SceneEvent) {
            SceneEvent event = (SceneEvent) obj;
            if ((event.getId() == null ? this.id == null : event.getId().equals(this.id))
                    && (event.getName() == null ? this.name == null : event.getName().equals(this.name))
                    && event.isImplicit == this.isImplicit) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals using the multiplier 31, with a null id or name
        // counting as 0. For example, id and name both null with isImplicit true gives
        // 31*(31*0+0)+1 = 1.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (isImplicit ? 1 : 0);
        return result;
    }
}
