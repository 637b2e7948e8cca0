/*
 * Lists scenes that can be added as a scene action and returns the user's choice to
 * SceneDetailFragment. Arguments carry an optional current scene and the full scene list. refresh
 * copies that list into mSceneList, dropping any scene whose id equals the current one. mSceneList
 * is the same instance the adapter holds, so it is cleared and refilled rather than replaced. A
 * tapped row comes back here through ISelectSceneAction, which builds a SCENE-type action aimed at
 * that scene's id.
 */
package com.brirolor.smarthome.scene.page.selectsceneaction;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.scene.SceneAction;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.enums.SceneActionType;
import com.brirolor.smarthome.scene.page.scenedetail.SceneDetailFragment;
import com.brirolor.smarthomeglobal.base.BaseToolbarFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectSceneActionFragment extends BaseToolbarFragment implements ISelectSceneAction {
    private List<Scene> mSceneList = new ArrayList<>();
    private RecyclerView rcv;
    private SelectSceneActionAdapter adapter;
    private List<Scene> sceneList;
    private Scene mScene;

    /**
     * A null scene is simply left out of the arguments. The list is cast to Serializable, so the
     * cast fails unless the passed List implementation is serializable.
     */
    public static SelectSceneActionFragment newInstance(Scene scene, List<Scene> sceneList) {
        Bundle args = new Bundle();
        if (scene != null) {
            args.putSerializable("scene", scene);
        }
        args.putSerializable("sceneList", (Serializable) sceneList);
        SelectSceneActionFragment fragment = new SelectSceneActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_scene_device;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.sceneMode);
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState, View rootView) {
        // Arguments are read before refresh, which iterates sceneList and compares each entry with
        // mScene.
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh();
    }

    private void getBundleData(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getSerializable("scene") != null) {
                mScene = (Scene) bundle.getSerializable("scene");
            }
            sceneList = (List<Scene>) bundle.getSerializable("sceneList");
        }
    }

    private void initViews() {
        rcv = findView(R.id.rcv);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new SelectSceneActionAdapter(mSceneList, this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(adapter);
    }

    private void refresh() {
        mSceneList.clear();
        if (mScene == null) { //没有当前场景，列出全部场景
            mSceneList.addAll(sceneList);
        } else { //去除当前场景本身
            for (Scene sceneForCheck : sceneList) {
                // Scenes are matched by id, so the current scene is left out even when the list
                // holds a different object for it.
                if (sceneForCheck.getId() != mScene.getId()) {
                    mSceneList.add(sceneForCheck);
                }
            }
        }

        // When nothing remains, only a toast appears and the adapter is not notified.
        if (mSceneList.size() == 0) {
            showShort(getString(R.string.noLinkableScene));
        } else {
            refreshSuccess();
        }
    }

    private void refreshSuccess() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onSelectScene(Scene scene) {
        // Only the type and the target id are set; this action carries no further payload.
        SceneAction sceneAction = new SceneAction();
        sceneAction.setType(SceneActionType.SCENE);
        sceneAction.setTargetId(String.valueOf(scene.getId()));
        start(SceneDetailFragment.newInstanceToAddSceneAction(sceneAction), SINGLETASK);
    }

    private void initListeners() {
    }
}
