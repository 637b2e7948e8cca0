/*
 * Shows one machine's scenes in an editable, reorderable list and talks to the machine through the
 * TcV2Manager client at its ip and port. On bind it reads the machine from the arguments, wires
 * the views and loads scenes; pull-to-refresh, a successful delete or execute, and two bus event
 * actions reload them. A tap opens the scene detail page for editing, the toolbar's right button
 * opens it for adding, and a long press or swipe asks for confirmation before deleting. The
 * adapter reorders mSceneList during a drag, and when the drag ends the new order is sent to the
 * machine through GlobalThreadManager.
 */
package com.brirolor.smarthome.scene.page.scenelist;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneSorted;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.ui.recycler.BaseCallBack;
import com.brirolor.code.ui.recycler.DragSwipeCallback;
import com.brirolor.code.ui.recycler.IOperationData;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.page.scenedetail.SceneDetailFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场景编辑列表
 */
public class SceneListFragment extends BaseFragment implements ISceneList, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IOperationData {
    private RecyclerView rcv_scene;
    private SceneListAdapter mSceneAdapter;
    /**
     * The adapter holds this same object, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    private MSwipeRefreshLayout swipeRefreshLayout;
    private Machine machine;
    private CustomToolBar toolBar;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Handed to ItemTouchHelper, which turns drags and swipes into the adapter's onItemMove and
     * onItemSwipe calls.
     */
    private BaseCallBack mIDragCallback;

    /**
     * The machine travels in the arguments Bundle under "machine" and is read back in onBindView.
     */
    public static SceneListFragment newInstance(Machine machine) {
        Bundle args = new Bundle();
        args.putSerializable("machine", machine);
        SceneListFragment fragment = new SceneListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_scene_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View contentView) {
        // Has to come before refresh, which needs the machine's ip and port to reach it.
        machine = (Machine) getArguments().getSerializable("machine");
        initViews();
        initListeners();
        refresh(true);
    }

    private void initViews() {
        rcv_scene = (RecyclerView) findView(R.id.rcv_scene);
        swipeRefreshLayout = (MSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        toolBar = (CustomToolBar) findView(R.id.toolBar);
        initSceneAdapter();
    }

    private void initSceneAdapter() {
        rcv_scene.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is both the row callback and the operation listener, so adapter events come
        // back here.
        mSceneAdapter = new SceneListAdapter(getContext(), mSceneList, this, this);
        rcv_scene.setAdapter(mSceneAdapter);

        // The adapter is passed twice, serving as both arguments of the callback.
        mIDragCallback =  new DragSwipeCallback(mSceneAdapter, mSceneAdapter);
        mItemTouchHelper = new ItemTouchHelper(mIDragCallback);
        mItemTouchHelper.attachToRecyclerView(rcv_scene);
    }

    private void initListeners() {
        toolBar.getLeftBtn().setOnClickListener(this);
        toolBar.getRightBtn().setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * isShowLoading only controls the blocking dialog; the pull-to-refresh spinner is stopped on
     * either result.
     */
    private void refresh(boolean isShowLoading) {
        if (isShowLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).searchScene(new OnSearchSceneCallBack() {
            @Override
            public void onSuccess(List<Scene> sceneList) {

                Log.d(TAG, "onSuccess: " + GsonUtil.getGson().toJson(sceneList));

                // The reply can arrive after the fragment is gone, so views and the adapter are
                // touched only while it is alive.
                if (isAlive()) {
                    LoadingUtil.stopLoadingDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    // Locked because requestSortScenes reads this list from a GlobalThreadManager
                    // task.
                    synchronized (mSceneList) {
                        mSceneList.clear();
                        mSceneList.addAll(sceneList);
                    }
                    mSceneAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Log.w(TAG, "searchScene onFail: " + msg);
                LoadingUtil.stopLoadingDialog();
                swipeRefreshLayout.setRefreshing(false);
                showShort("获取场景失败： " + msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == this.toolBar.getLeftBtn().getId()) {
            pop();
        } else if (id == this.toolBar.getRightBtn().getId()) {
            start(SceneDetailFragment.newInstanceToAddScene(machine));
        }
    }

    @Override
    public void onSelectedScene(Scene scene) {
        start(SceneDetailFragment.newInstanceToEditScene(scene, machine));
    }

    @Override
    public void onLongSelectedScene(Scene scene) {
        showTipDialog("是否确定删除场景?", new TipDialog.TipClickCallBack() {
            @Override
            public void onConfirm() {
                TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).editScene(scene, 2, new OnControlCallBack() {
                    @Override
                    public void onSuccess() {
                        showShort("删除成功");
                        refresh(true);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showShort("删除失败:" + msg);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onExecuteScene(Scene scene) {
        // The scene id is cast to int for this call; after success the list is reloaded with the
        // loading dialog.
        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).controlScene((int) scene.getId(), new OnControlCallBack() {
            @Override
            public void onSuccess() {
                showShort("控制成功");
                refresh(true);
            }

            @Override
            public void onFail(int code, String msg) {
                showShort("控制失败： " + msg);
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemSwipe(final int position) {
        showTipDialog("是否确定删除场景?", new TipDialog.TipClickCallBack() {
            @Override
            public void onConfirm() {
                // Read at confirm time by the position captured at swipe time.
                final Scene scene = mSceneList.get(position);
                TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).editScene(scene, 2, new OnControlCallBack() {
                    @Override
                    public void onSuccess() {
                        showShort("删除成功");
                        refresh(true);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showShort("删除失败:" + msg);
                        //还原
                        mSceneAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onCancel() {
                    //还原
                mSceneAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void itemSwipeOver() {
        mSceneAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemMoveOver() {

        // The sort request is handed to GlobalThreadManager rather than built and sent inside this
        // callback.
        GlobalThreadManager.getInstance().addRun(new Runnable() {
            @Override
            public void run() {
                requestSortScenes();
            }
        });
    }

    /**
     * Each scene's sort value is its current index, so [B, A, C] after a drag sends B as 0, A as 1
     * and C as 2.
     */
    private void requestSortScenes() {
        List<SceneSorted> sceneSortedList = new ArrayList<>();
        // The payload is copied under the lock and the network call is made outside it, so a
        // refresh is not blocked while the request is sent.
        synchronized (mSceneList) {
            for (int i = 0; i < mSceneList.size(); i++) {
                final Scene scene = mSceneList.get(i);
                SceneSorted sceneSorted = new SceneSorted();
                sceneSorted.setId(scene.getId());
                sceneSorted.setSort(i);
                sceneSortedList.add(sceneSorted);
            }
        }

        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).sortScenes(sceneSortedList, new OnControlCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "sortScenes success");
            }

            // Failure is only logged; the list keeps the dragged order until the next reload.
            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "sortScenes failed " + msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData data) {

        switch (data.getEventAction()) {
            case 5:
            case 9:
                // Actions 5 and 9 both reload the list, showing the loading dialog only while the
                // fragment is visible.
                refresh(isFragmentVisible());
                break;
        }
    }
}
