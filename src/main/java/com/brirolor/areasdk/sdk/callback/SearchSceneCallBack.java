/*
 * Delivers the scene list together with the ID of the scene now running, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.Scene;
import java.util.List;

public interface SearchSceneCallBack extends BaseCallBack {

    /**
     * @param currentId 当前执行中的情景ID，老主机为0
     */
    void onSuccess(List<Scene> list, int currentId);
}
