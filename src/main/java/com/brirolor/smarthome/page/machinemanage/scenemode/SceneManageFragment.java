/*
 * Lists the scenes stored on one gateway and lets the user add, edit and refresh them. The
 * Equipment arrives in the fragment arguments and is read before anything else, because every
 * AreaNetClient call needs its address and credentials. mSceneList is shared with
 * SceneManageAdapter: refresh clears and refills it, then notifies the adapter. Reloads come from
 * the initial bind, pull-to-refresh, a successful AddSceneDialog, and an EventBus event with
 * action 3.
 */
package com.brirolor.smarthome.page.machinemanage.scenemode;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.SearchSceneCallBack;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.sceneedit.SceneEditFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneManageFragment extends SwipeBackBaseFragment implements ISceneManage, View
        .OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CustomToolBar toolBal;
    private SwipeRefreshLayout srl_sceneManage;
    private RecyclerView rcv_sceneManage;
    private SceneManageAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<Scene> mSceneList = new ArrayList<>();

    private Equipment equipment;

    /**
     * Puts the Equipment in the arguments bundle under "equipment", the key getBundleData reads
     * back.
     */
    public static SceneManageFragment newInstance(Equipment equipment) {

        Bundle args = new Bundle();
        args.putSerializable("equipment", equipment);
        SceneManageFragment fragment = new SceneManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void getBundleData(Bundle arguments) {
        equipment = (Equipment) arguments.getSerializable("equipment");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_scene_manage;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Order matters: equipment must be read before refresh uses it, and initViews creates
        // mAdapter and the views that initListeners and the refresh callbacks touch.
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh(true);
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        srl_sceneManage = (SwipeRefreshLayout) findView(R.id.srl_sceneManage);
        rcv_sceneManage = (RecyclerView) findView(R.id.rcv_sceneManage);
        initAdapter();
    }

    private void initAdapter() {
        rcv_sceneManage.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_sceneManage.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new SceneManageAdapter(getContext(), this, mSceneList);
        rcv_sceneManage.setAdapter(mAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        srl_sceneManage.setOnRefreshListener(this);
    }

    /**
     * showLoadingDialog picks the full-screen loading dialog; pull-to-refresh passes false because
     * the SwipeRefreshLayout already shows its own spinner.
     */
    private void refresh(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        AreaNetClient.searchScene(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                new SearchSceneCallBack() {
                    @Override
                    public void onSuccess(List<Scene> sceneList, int totalSize) {
                        // Results that arrive after the fragment is no longer alive are dropped,
                        // so the callback does not touch views that may be gone.
                        if (isAlive()) {
                            LogUtil.d(TAG, "onSuccess: " + sceneList.toString());
                            // Clear then addAll keeps the adapter's list reference valid; an empty
                            // result from the gateway leaves an empty list.
                            mSceneList.clear();
                            mSceneList.addAll(sceneList);
                            mAdapter.notifyDataSetChanged();
                            // Both outcomes close the loading dialog and the swipe spinner,
                            // whichever one started the refresh.
                            LoadingUtil.stopLoadingDialog();
                            srl_sceneManage.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMessage) {
                        if (isAlive()) {
                            LoadingUtil.stopLoadingDialog();
                            srl_sceneManage.setRefreshing(false);
                            // On failure the old list stays on screen; only a toast and a log line
                            // record the error.
                            showShort("获取情景列表失败");
                            LogUtil.d(TAG, "onFail: " + errorMessage);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by comparing ids with the toolbar's left and right buttons: left
        // pops this fragment, right opens the add dialog.
        int testId = v.getId();
        if (testId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (testId == toolBal.getRightBtn().getId()) {
            addScene();
        }
    }

    private void addScene() {
        // A successful add triggers a refresh with the loading dialog, so the new scene shows up
        // in the list.
        new AddSceneDialog(getContext(), equipment, new AddSceneDialog.AddSceneCallBack() {
            @Override
            public void onSuccess() {
                showShort("添加成功");
                refresh(true);
            }
        }).show();
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    /**
     * The position argument is not used; only the Equipment and the tapped Scene are passed to
     * SceneEditFragment.
     */
    @Override
    public void editScene(Scene scene, int position) {
        start(SceneEditFragment.newInstance(equipment, scene));
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Runs on the main thread; only events whose eventAction is 3 reload the list, without the
     * loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData eventData) {
        if (eventData.eventAction == 3)
            refresh(false);
    }
}
