package com.brirolor.smarthome.page.machinemanage.sceneedit;

/**
 * 情景编辑页面
 */
public interface ISceneEdit {

    /**
     * @return 是否正在搜索已学习的自定义红外按键
     */
    boolean isSearchingCustom();
}
