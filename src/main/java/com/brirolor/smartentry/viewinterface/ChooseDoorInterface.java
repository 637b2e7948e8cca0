/*
 * View for choosing a door. It shows a list of maps, each with an image, a title and a text field,
 * or shows an error and closes.
 */
package com.brirolor.smartentry.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

import java.util.List;
import java.util.Map;

/**
 * 选门界面接口
 */
public interface ChooseDoorInterface extends MvpBaseInterface {

    /**
     * 取门列表失败：提示 message 并关闭界面
     */
    void getDoorFailure(String message);

    /**
     * 门列表，每项含 item_img、item_title、item_txt
     */
    void setData(List<Map<String, Object>> data);

    /**
     * Closes the screen.
     */
    void toFinish();
}
