/*
 * Scene search result as a list; failures come through the inherited onFail(code, msg).
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.Scene;

import java.util.List;

public interface OnSearchSceneCallBack extends BaseCallBack {
    void onSuccess(List<Scene> sceneList);
}
