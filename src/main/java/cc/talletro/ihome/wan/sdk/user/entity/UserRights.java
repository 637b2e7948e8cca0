/*
 * Holds a user's access level for sub-devices, scenes and the camera, using the codes ALL (0),
 * SEE_ONLY (1) and CANT_SEE (2). Sub-devices and scenes each keep a map of per-id levels plus a
 * default level; lookups fall back to the default for any id not in the map. Every default starts
 * as CANT_SEE.
 */
package cc.talletro.ihome.wan.sdk.user.entity;

import cc.talletro.ihome.wan.core.http.Result;

import java.util.HashMap;
import java.util.Map;

public class UserRights extends Result {
    /**
     * This reserved id makes the setters change the default level instead of adding a map entry,
     * so "default" is never stored as a key.
     */
    private static final String KEY_DEFAULT = "default";
    private Map<String, Integer> subDevicesRight = new HashMap();
    private int defaultSubDevicesRight = CANT_SEE;
    private int defaultSceneRight = CANT_SEE;
    private Map<String, Integer> sceneRight = new HashMap();
    public int cameraRight = CANT_SEE;
    public static final int ALL = 0;
    public static final int SEE_ONLY = 1;
    public static final int CANT_SEE = 2;

    public int getDefaultSubDevicesRight() {
        return this.defaultSubDevicesRight;
    }

    public void setDefaultSubDevicesRight(int defaultSubDevicesRight) {
        this.defaultSubDevicesRight = defaultSubDevicesRight;
    }

    public int getDefaultSceneRight() {
        return this.defaultSceneRight;
    }

    /**
     * For example, after setSceneRight("default", 1), a scene with no entry of its own gets 1.
     */
    public int getSceneRight(String sceneId) {
        Integer sceneRights = this.sceneRight.get(sceneId);
        return sceneRights == null ? this.defaultSceneRight : sceneRights.intValue();
    }

    public int getSubDeviceRight(String subDeviceId) {
        Integer sceneRights = this.subDevicesRight.get(subDeviceId);
        return sceneRights == null ? this.defaultSubDevicesRight : sceneRights.intValue();
    }

    public void setDefaultSceneRight(int defaultSceneRight) {
        this.defaultSceneRight = defaultSceneRight;
    }

    /**
     * Returns the map itself, so callers' changes alter this object's rights.
     */
    public Map<String, Integer> getSubDevicesRight() {
        return this.subDevicesRight;
    }

    /**
     * The parameter is the level for this one id unless the id is "default".
     */
    public void setSubDeviceRight(String subDeviceId, int defaultSubDevicesRight) {
        if (KEY_DEFAULT.equals(subDeviceId)) {
            this.defaultSubDevicesRight = defaultSubDevicesRight;
        } else {
            this.subDevicesRight.put(subDeviceId, Integer.valueOf(defaultSubDevicesRight));
        }
    }

    public void setSceneRight(String sceneId, int defaultSceneRight) {
        if (KEY_DEFAULT.equals(sceneId)) {
            this.defaultSceneRight = defaultSceneRight;
        } else {
            this.sceneRight.put(sceneId, Integer.valueOf(defaultSceneRight));
        }
    }

    public Map<String, Integer> getSceneRight() {
        return this.sceneRight;
    }

    public void setCameraRight(int cameraRight) {
        this.cameraRight = cameraRight;
    }

    public int getCameraRight() {
        return this.cameraRight;
    }
}
