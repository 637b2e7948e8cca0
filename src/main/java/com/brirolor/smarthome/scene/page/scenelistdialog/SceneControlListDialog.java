/*
 * Dialog that lists the scenes of one machine in a five-column grid and lets the user run one of
 * them. On bind it asks the V2 client at the machine's ip and port for the scenes and refills the
 * list it shares with the adapter. Taps come back through onExecuteScene, which sends only manual
 * scenes and closes the dialog once the control call succeeds. An EventBus event with action 5
 * reloads the list. The manager button closes the dialog and opens the scene list page on the host
 * fragment.
 */
package com.brirolor.smarthome.scene.page.scenelistdialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.mvp.view.support.MySupportFragment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.page.scenelist.SceneListFragment;
import com.brirolor.smarthomeglobal.base.BaseTitleDialog;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneControlListDialog extends BaseTitleDialog implements ISceneControl {

    /**
     * Its ip and port address every search and control request, and it is passed on to the scene
     * list page.
     */
    private Machine machine;
    /**
     * Host fragment used for navigation, because the dialog itself cannot push the scene list
     * page.
     */
    private MySupportFragment supportFragment;

    private RecyclerView rcv;

    private SceneListControlAdapter mAdapter;
    /**
     * The adapter holds this same instance, so it must be changed in place and never reassigned,
     * or the grid would keep showing the old list.
     */
    private List<Scene> mSceneList = new ArrayList<>();

    public SceneControlListDialog(Context context, Machine machine, MySupportFragment supportFragment) {
        super(context);
        this.machine = machine;
        this.supportFragment = supportFragment;
    }

    @Override
    protected void initViews() {
        rcv = findViewById(R.id.rcv);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new SceneListControlAdapter(getContext(), this, mSceneList);
        rcv.setAdapter(mAdapter);
        rcv.setLayoutManager(new GridLayoutManager(getContext(), 5));
    }

    @Override
    protected void initListeners() {
        //跳转到情景模式列表界面
        findViewById(R.id.btnSceneManager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and only then is the scene list page pushed onto
                // the host fragment.
                cancel();
                supportFragment.start(SceneListFragment.newInstance(machine));
            }
        });
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_scenelist_control;
    }

    @Override
    protected void onBindView(Bundle dialogState) {
        refresh();
    }

    private void refresh(){
        // Shows the loading indicator; whichever callback runs, success or failure, stops it
        // again.
        LoadingUtil.showLoadingDialog(getContext());
        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).searchScene(new OnSearchSceneCallBack() {
            @Override
            public void onSuccess(List<Scene> sceneList) {
                Log.d(TAG, "onSuccess: " + GsonUtil.getGson().toJson(sceneList));
                // The reply can arrive after the dialog has closed, so views and the loading
                // indicator are only touched while isAlive() holds.
                if (isAlive()) {
                    LoadingUtil.stopLoadingDialog();
                    // Clearing before adding replaces the contents. For example, 3 old scenes and
                    // a reply of 5 leave exactly 5 cells.
                    mSceneList.clear();
                    mSceneList.addAll(sceneList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.w(TAG, "searchScene onFail: " + msg);
                if (isAlive()) {
                    LoadingUtil.stopLoadingDialog();
                    showShort("获取场景失败： " + msg);
                }
            }
        });
    }

    @Override
    public void onExecuteScene(Scene scene) {
        // Only scenes flagged as manual are sent to the machine; any other scene only shows a
        // toast and sends nothing.
        if (scene.isManual()) {
            execute(scene.getId());
        } else {
            showShort("执行失败，该情景不允许手动触发");
        }
    }

    private void execute(long id) {
        LoadingUtil.showLoadingDialog(getContext());
        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).controlScene((int)id, new OnControlCallBack() {
            @Override
            public void onSuccess() {
                if (isAlive()) {
                    LoadingUtil.stopLoadingDialog();
                    showShort("控制成功");
                    // On success the dialog closes. On failure it stays open, so the user can tap
                    // again.
                    cancel();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if (isAlive()) {
                    LoadingUtil.stopLoadingDialog();
                    showShort("控制失败： " + msg);
                }
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        // Registers the dialog with EventBus so the subscriber below receives events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData eventData) {
        // Runs on the main thread because of ThreadMode.MAIN. Events with any action other than 5
        // are ignored.
        if (eventData.getEventAction() == 5) {
            refresh();
        }
    }

    @Override
    protected String setTitle() {
        return "场景模式";
    }
}
