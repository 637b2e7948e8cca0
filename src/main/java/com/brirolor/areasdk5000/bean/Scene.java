/*
 * Describes one scene as a serializable bean: identity and display fields, two flags, the trigger
 * sources it can carry (timed schedules, events and a condition tree rooted at an ExpNode), and
 * the actions to run. The lists and the condition are stored and returned as the same objects, so
 * changing a list obtained through a getter changes the scene itself. Nothing here checks that the
 * triggers agree with one another.
 */
package com.brirolor.areasdk5000.bean;

import com.brirolor.areasdk5000.bean.scene.ExpNode;
import com.brirolor.areasdk5000.bean.scene.SceneAction;

import java.io.Serializable;
import java.util.List;

/**
 * 场景：触发（定时、事件、条件表达式）与执行动作
 */
public class Scene implements Serializable {
    private long id;
    private String name;
    private String description;
    private int sceneIconType;
    private boolean enable;
    private boolean manual;
    //1为当前场景
    private int isCurrent;
    /**
     * Null until set, since no field is given a default; the same holds for events, condition and
     * actions.
     */
    private List<Schedule> schedules;
    private List<SceneEvent> events;
    /**
     * Root of the condition expression tree; the tree is walked through ExpNode's left and right
     * children.
     */
    private ExpNode condition;
    /**
     * Stored and returned as the same list object that was set, so its order is whatever the
     * setter received.
     */
    private List<SceneAction> actions;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSceneIconType() {
        return sceneIconType;
    }

    public void setSceneIconType(int sceneIconType) {
        this.sceneIconType = sceneIconType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public List<SceneEvent> getEvents() {
        return events;
    }

    public void setEvents(List<SceneEvent> events) {
        this.events = events;
    }

    public ExpNode getCondition() {
        return condition;
    }

    public void setCondition(ExpNode condition) {
        this.condition = condition;
    }

    public List<SceneAction> getActions() {
        return actions;
    }

    public void setActions(List<SceneAction> actions) {
        this.actions = actions;
    }
}
