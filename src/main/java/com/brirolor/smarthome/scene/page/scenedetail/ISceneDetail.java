/*
 * Declares the view calls the scene-detail presenter makes: one bulk call to render a loaded
 * scene, per-item calls to append an entry the presenter has accepted, and prompts such as
 * offering manual mode.
 */
package com.brirolor.smarthome.scene.page.scenedetail;

import com.brirolor.areasdk5000.bean.SceneEvent;
import com.brirolor.areasdk5000.bean.Schedule;
import com.brirolor.areasdk5000.bean.scene.ExpData;
import com.brirolor.areasdk5000.bean.scene.SceneAction;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;

public interface ISceneDetail extends ViewBaseInterface {

    void showIsAddManual();

    void showSceneName(String name);

    void showSceneIcon(int sceneIconType);

    void addActionItemUI(SceneAction action);

    void removeAllAction();

    /**
     * The presenter passes its own working lists here, not copies, so its later add and remove
     * calls change these same lists.
     */
    void showSceneDetail(boolean isEnable,String name,int sceneIconType,boolean isManual,List<Schedule> schedules,
                         List<SceneEvent> events, List<ExpData> ifExpData, List<ExpData> andExpData,
                         List<SceneAction> actions);

    void addScheduleItemUI(Schedule schedule);

    void addEventItemUI(SceneEvent event);

    void addIfDeviceConditionItemUI(ExpData expData);

    void addAndConditionItemUI(ExpData expData);

    void finish();

    void removeAllCondition();
}
