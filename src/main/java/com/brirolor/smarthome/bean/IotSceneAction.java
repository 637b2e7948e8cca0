/*
 * Describes one scene step as a type code, a target id and a control action, with SceneTargetType
 * listing the codes the type field can take.
 */
package com.brirolor.smarthome.bean;

public class IotSceneAction {

    /*
    "scene" : {
            "type" : 1,
            "targetId" : "scene id",
            "action" : ""
    }
    */

    /**
     * @see IotSceneAction.SceneTargetType
     */
    private int type;

    private String targetId;
    private CtrlAction action;


    public int getType() {
        return type;
    }

    /**
     * Any int is stored as it is; nothing checks it against the SceneTargetType codes.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public CtrlAction getAction() {
        return action;
    }

    public void setAction(CtrlAction action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // Prints under the label SceneAction, not the class name.
        return "SceneAction{" +
                "type=" + type +
                ", targetId='" + targetId + '\'' +
                ", action=" + action +
                '}';
    }

    /**
     * Maps each constant to the int stored in type: scene is 1 and action is 2, read back through
     * getCode.
     */
    public enum SceneTargetType {

        scene(1),
        action(2);

        private int code;

        SceneTargetType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
