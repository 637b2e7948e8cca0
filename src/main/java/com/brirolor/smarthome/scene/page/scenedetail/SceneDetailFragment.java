/*
 * Edits one scene: its icon, name, enable switch, optional manual trigger, trigger rows
 * (schedules, device events, device conditions), "and" condition rows and action rows, and saves
 * it to the gateway through the presenter. Each static factory puts an "action" code and one
 * serialized payload into a Bundle. The first launch reads getArguments() in onBindView. Later
 * bundles, such as a condition picked on a child page, arrive through onNewBundle, which routes
 * the payload to the presenter by action code; the presenter then calls back the view methods here
 * to draw rows. The row builders look up devices, rooms and scenes in the presenter's lists, so
 * they depend on searchData having filled them. The shared isEdited flag is set by edits and new
 * bundles, cleared after a scene is loaded, and decides whether leaving the page asks to save.
 */
package com.brirolor.smarthome.scene.page.scenedetail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DeviceEvent;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneEvent;
import com.brirolor.areasdk5000.bean.Schedule;
import com.brirolor.areasdk5000.bean.scene.DeviceAction;
import com.brirolor.areasdk5000.bean.scene.ExpData;
import com.brirolor.areasdk5000.bean.scene.SceneAction;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.view.MvpBaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.InputMethodUtil;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.enums.Operators;
import com.brirolor.smarthome.scene.enums.SceneActionType;
import com.brirolor.smarthome.scene.page.selecifconditiontype.SelectIfConditionTypeFragment;
import com.brirolor.smarthome.scene.page.selectandconditiontype.SelectAndConditionTypeFragment;
import com.brirolor.smarthome.scene.page.selectsceneactiontype.SelectSceneActionTypeFragment;
import com.brirolor.smarthome.scene.util.DisplayUtil;
import com.brirolor.smarthome.scene.util.SceneIconUtil;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthomeglobal.util.IconImageSrcUtil;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 场景详情页面
 */
public class SceneDetailFragment extends MvpBaseFragment<ISceneDetail, SceneDetailPresenter> implements View.OnClickListener, ISceneDetail {

    /**
     * Only compared in onFragmentResult; a matching result must carry "sceneIconType" in its
     * Bundle to change the icon.
     */
    private static final int REQUEST_CODE_ICON = 1; //请求码：请求跳转到图标选择界面

    //跳转动作：添加场景、编辑场景
    public static final int ACTION_TO_ADD_SCENE = 0;
    /**
     * All action codes share the single "action" Bundle key and are dispatched by plain int
     * equality in onNewBundle and initViews, so every value from 0 to 8 must stay distinct.
     */
    public static final int ACTION_TO_EDIT_SCENE = 1;

    //跳转到哪个子页面：跳转到手动触发添加界面、添加定时条件界面、条件设备条件界面、设备事件界面、条件界面、联动默认（操作）页面、推荐界面
    public static final int ACTION_ADD_MANUAL = 2;
    public static final int ACTION_ADD_SCHEDULE = 3;
    public static final int ACTION_ADD_IF_DEVICE_CONDITION = 4;
    public static final int ACTION_ADD_IF_DEVICE_EVENT = 5;
    public static final int ACTION_ADD_AND_CONDITION = 6;
    public static final int ACTION_ADD_ACTION = 7;
    public static final int ACTION_ADD_SCENE_RECOMMEND = 8;

    //页面类型：增加页，编辑页
    private static final int PAGE_TYPE_ADD = 1;
    /**
     * Stored under "pageType" only by the add and edit factories; bundles from the other factories
     * lack the key, so getInt returns 0, which matches neither type.
     */
    private static final int PAGE_TYPE_EDIT = 2;

    private ScrollView scrollView;

    private CustomToolBar toolBar;
    private Switch switchEnable;
    private ImageView imvSceneIcon;

    private EditText edtSceneName;

    private ViewGroup vgManual;
    private ViewGroup vgIf;
    private ViewGroup vgAnd;
    private ViewGroup vgAction;

    /**
     * Set from the "pageType" key in onNewBundle (edit action only) and in the search success
     * callback; 0 when the bundle has no such key.
     */
    private int mPageType; //页面类型：增加页、编辑页

    /**
     * 进入编辑页的静态工厂函数
     *
     * @param scene   场景
     * @param machine 网关
     * @return SceneDetailFragment
     */
    public static SceneDetailFragment newInstanceToEditScene(Scene scene, Machine machine) {
        // Only this factory supplies a "scene" entry, and the search callback in onBindView loads
        // that scene only when pageType is the edit value.
        Bundle bundle = new Bundle();
        bundle.putInt("action", ACTION_TO_EDIT_SCENE);
        bundle.putInt("pageType", PAGE_TYPE_EDIT);
        bundle.putSerializable("scene", scene);
        bundle.putSerializable("machine", machine);
        SceneDetailFragment fragment = new SceneDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 进入添加场景的静态工厂函数
     *
     * @param machine 场景所在的网关
     * @return SceneDetailFragment
     */
    public static SceneDetailFragment newInstanceToAddScene(Machine machine) {
        // No "scene" entry here, so after the search succeeds the page takes the non-edit branch
        // and selects icon type 0.
        Bundle bundle = new Bundle();
        bundle.putInt("action", ACTION_TO_ADD_SCENE);
        bundle.putInt("pageType", PAGE_TYPE_ADD);
        bundle.putSerializable("machine", machine);

        SceneDetailFragment fragment = new SceneDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 进入手动触发的静态工厂函数
     *
     * @return SceneDetailFragment
     */
    public static SceneDetailFragment newInstanceToAddManual() {
        // Carries no payload; onNewBundle turns it into the presenter's manual flag plus the
        // visible manual row.
        Bundle bundle = new Bundle();
        bundle.putInt("action", ACTION_ADD_MANUAL);

        SceneDetailFragment fragment = new SceneDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 进入定时条件的静态工厂函数
     *
     * @return SceneDetailFragment
     */
    public static SceneDetailFragment newInstanceToAddSchedule(Schedule schedule) {
        // The schedule goes to presenter.addSchedule when this bundle reaches onNewBundle.
        Bundle bundle = new Bundle();
        bundle.putInt("action", ACTION_ADD_SCHEDULE);
        bundle.putSerializable("schedule", schedule); //序列化传入的定时数据

        SceneDetailFragment fragment = new SceneDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 进入设备条件的静态工厂函数
     *
     * @return SceneDetailFragment
     */
    public static SceneDetailFragment newInstanceToAddIfCondition(ExpData exp) {
        // Uses the same "expData" key as the "and" condition factory; only the action code decides
        // whether the expression joins the if list or the "and" list.
        Bundle bundle = new Bundle();
        bundle.putInt("action", ACTION_ADD_IF_DEVICE_CONDITION);
        bundle.putSerializable("expData", exp);

        SceneDetailFragment fragment = new SceneDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 进入条件中的添加并且条件的静态工厂函数
     *
     * @param exp 并且条件
     * @return SceneDetailFragment
     */
    public static SceneDetailFragment newInstanceToAddAndCondition(ExpData exp) {
        // Routed to presenter.addAndConditionItem, whose row is drawn in vgAnd rather than vgIf.
        Bundle bundle = new Bundle();
        bundle.putInt("action", ACTION_ADD_AND_CONDITION);
        bundle.putSerializable("expData", exp);

        SceneDetailFragment fragment = new SceneDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 进入设备事件的静态工厂函数
     *
     * @return SceneDetailFragment
     */
    public static SceneDetailFragment newInstanceToAddIfEvent(DeviceEvent evt) {

        // The event is stored under "deviceEvent" and passed to presenter.addEvent on arrival.
        Bundle bundle = new Bundle();
        bundle.putInt("action", ACTION_ADD_IF_DEVICE_EVENT);
        bundle.putSerializable("deviceEvent", evt);

        SceneDetailFragment fragment = new SceneDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 添加联动的静态工厂函数
     *
     * @return SceneDetailFragment
     */
    public static SceneDetailFragment newInstanceToAddSceneAction(SceneAction action) {

        // The action is routed to presenter.addAction; only device and scene action types are
        // drawn as rows by showSceneDetail.
        Bundle bundle = new Bundle();
        bundle.putInt("action", ACTION_ADD_ACTION);
        bundle.putSerializable("sceneAction", action); //此处序列化传进来的sceneAction

        SceneDetailFragment fragment = new SceneDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    //是否编辑过：如果有新数据传入，那么标记为已编辑状态
    private boolean isEdited;

    @Override
    public void onNewBundle(Bundle newBundle) {

        // Any new bundle counts as an edit by default; only the add-scene and edit-scene branches
        // below clear the flag again after loading.
        isEdited = true;

        int action = newBundle.getInt("action");

        //先判断网关
        Machine machine = (Machine) newBundle.getSerializable("machine");
        // Only the add and edit factories put a machine in; for the other actions the presenter
        // keeps the gateway it already has.
        if (machine != null) {
            mPresenter.setMachine(machine); //如果网关不为空，那么先设置网关：注意，由于智能场景和设备不同，每个网关存在自己的设备和场景
        }

        // Passing null to dealScene starts from no saved scene, and clearing isEdited afterwards
        // means a freshly opened page leaves without a save prompt.
        if (action == ACTION_TO_ADD_SCENE) { //进入添加场景
            mPresenter.dealScene(null);
            isEdited = false;
        } else if (action == ACTION_TO_EDIT_SCENE) { //进入编辑场景
            // A bundle with the edit action but without the edit page type loads nothing and
            // leaves isEdited true.
            mPageType = newBundle.getInt("pageType");
            if (mPageType == PAGE_TYPE_EDIT) {
                mPresenter.dealScene((Scene) newBundle.getSerializable("scene"));
                isEdited = false;
            }
        } else if (action == ACTION_ADD_MANUAL) { //添加手动触发
            // The presenter flag and the row visibility are changed together so the saved model
            // matches what the page shows; the long-press delete on vgManual reverses both.
            mPresenter.setIsManual(true);
            vgManual.setVisibility(View.VISIBLE);
        } else if (action == ACTION_ADD_IF_DEVICE_CONDITION) { //添加条件中的设备条件
            // Adds the expression to the presenter's if conditions; any row is drawn by the
            // presenter calling back the view.
            mPresenter.addIfDeviceConditionItem((ExpData) newBundle.getSerializable("expData"));

        } else if (action == ACTION_ADD_IF_DEVICE_EVENT) { //添加触发中的设备事件
            mPresenter.addEvent((DeviceEvent) newBundle.getSerializable("deviceEvent"));

        } else if (action == ACTION_ADD_AND_CONDITION) { //并且条件
            mPresenter.addAndConditionItem((ExpData) newBundle.getSerializable("expData"));
        } else if (action == ACTION_ADD_ACTION) { //添加联动
            mPresenter.addAction((SceneAction) newBundle.getSerializable("sceneAction"));
        } else if (action == ACTION_ADD_SCHEDULE) { //添加条件中的定时
            mPresenter.addSchedule((Schedule) newBundle.getSerializable("schedule"));
        }

        // The superclass is called only after the payload has been handed to the presenter.
        super.onNewBundle(newBundle);
    }


    //不使用事件总线
    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_scene_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {

        //设置网关：注意，由于智能场景和设备不同，每个网关存在自己的设备和场景
        Machine machine = (Machine) getArguments().getSerializable("machine");
        // For a fragment built by a factory without a "machine" entry this passes null; it runs
        // before searchData so the search uses the gateway set here.
        mPresenter.setMachine(machine);

        // initViews must run first because initListeners dereferences the view fields it assigns.
        initViews();
        initListeners();

        //进行数据搜索
        LoadingUtil.showLoadingDialog(getContext());
        //因为需要获取场景列表和设备列表，所以需要进行搜索
        mPresenter.searchData(new SceneDetailPresenter.SearchDataCallBack() {
            @Override
            public void onSuccess() {
                // The search completes asynchronously, so the callback skips all UI work if the
                // fragment is no longer alive.
                if (!isAlive()) return;
                LoadingUtil.stopLoadingDialog();

                //查看mPageType
                Bundle bundle = getArguments();
                // Reading the page type only after the search means scene rows can resolve device,
                // room and scene names from the freshly loaded lists.
                if (bundle != null) {
                    mPageType = bundle.getInt("pageType");
                    if (mPageType == PAGE_TYPE_EDIT) { //如果是编辑页
                        mPresenter.dealScene((Scene) bundle.getSerializable("scene"));
                        // showSceneDetail calls setChecked, which fires the switch listener when
                        // the state changes and marks the page edited, so the flag is cleared
                        // after dealScene rather than before it.
                        isEdited = false;
                    } else {
                        int type = 0;
                        if (bundle.containsKey("action")) {
                            type = bundle.getInt("action");
                        }

                        // A new scene starts with icon type 0 selected.
                        mPresenter.selectedSceneIcon(0);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the page cannot resolve devices or scenes for its rows, so it shows
                // the message and pops itself.
                if (!isAlive()) return;
                LoadingUtil.stopLoadingDialog();
                showShort("搜索数据失败，请检查连接后重新尝试");
                pop();
            }
        });
    }



    @Override
    protected SceneDetailPresenter createPresenter() {
        return new SceneDetailPresenter();
    }

    private void initViews() {
        // Only the edit action changes the title; every other page keeps the title set in the
        // layout.
        toolBar = (CustomToolBar) findView(R.id.toolBar);
        if (getArguments() != null) {
            int action = getArguments().getInt("action");
            if (action == ACTION_TO_EDIT_SCENE) { //如果是编辑页
                toolBar.setTitle(getString(R.string.editScene));
            }
        }

        imvSceneIcon = (ImageView) findView(R.id.imvSceneIcon);
        scrollView = (ScrollView) findView(R.id.scrollView);
        switchEnable = (Switch) findView(R.id.switchEnable);
        edtSceneName = (EditText) findView(R.id.edtSceneName);

        vgManual = (ViewGroup) findView(R.id.vgManual);

        vgIf = (ViewGroup) findView(R.id.vgIf);
        vgAnd = (ViewGroup) findView(R.id.vgAnd);
        vgAction = (ViewGroup) findView(R.id.vgAction);
    }

    private void initListeners() {
        // All clickable targets share onClick, which tells them apart by view id.
        toolBar.getLeftBtn().setOnClickListener(this);
        findView(R.id.tvSave).setOnClickListener(this);
        findView(R.id.vgSceneIcon).setOnClickListener(this);
        findView(R.id.vg_addTrigger).setOnClickListener(this);
        findView(R.id.vg_addConditions).setOnClickListener(this);
        findView(R.id.vg_addAction).setOnClickListener(this);

        //输入框：如果内容与场景名称不同，则标记为已编辑
        edtSceneName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new scene (no presenter scene) marks any text change as an edit; for a loaded
                // scene, text equal to its name does not. Example: name "Hall" set by
                // showSceneDetail leaves the flag alone, typing "Hall2" sets it, and deleting the
                // "2" again does not clear it.
                if (mPresenter.getScene() == null || !(mPresenter.getScene().getName().equals(String.valueOf(s)))) {
                    isEdited = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //开关设置改变，那么显示编辑过
        switchEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for programmatic setChecked calls as well as user taps, whenever the
                // checked state actually changes.
                isEdited = true;
            }
        });

        //允许手动触发长按删除
        vgManual.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTipDialog("是否删除该选项?", true, new TipDialog.TipClickCallBack() {
                    @Override
                    public void onConfirm() {
                        // Hides the row and clears the presenter flag together so the next save
                        // omits the manual trigger.
                        vgManual.setVisibility(View.GONE);
                        mPresenter.setIsManual(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return false;
            }
        });
    }


    //显示场景内容，如果isManual为true，那么显示手动场景，否则不显示手动场景
    @Override
    public void showSceneDetail(boolean isEnable, String sceneName, int sceneIconType, boolean isManual,
                                List<Schedule> schedules, List<SceneEvent> events, List<ExpData> ifExpData,
                                List<ExpData> andExpData, List<SceneAction> actions) {//分别显示图标、名称等

        // sceneName must be non-null because its length is read to place the cursor at the end.
        showSceneIcon(sceneIconType);

        // Each refresh shows the top of the page, where the name and switch are.
        scrollView.scrollTo(0, 0);

        switchEnable.setChecked(isEnable);
        edtSceneName.setText(sceneName);
        edtSceneName.setSelection(sceneName.length()); //光标移到末尾

        //是否手动触发
        vgManual.setVisibility(isManual ? View.VISIBLE : View.GONE);

        //先干掉原先的所有view，再添加
        vgIf.removeAllViews();
        // The three row containers are emptied before redrawing so repeated calls do not stack
        // duplicate rows; vgManual is a fixed row and is only shown or hidden.
        vgAnd.removeAllViews();
        vgAction.removeAllViews();

        //添加定时
        if (schedules != null && schedules.size() != 0) {
            // addScheduleItemUI inserts at index 0, so schedules A then B end up shown as B, A,
            // above every event and condition row in vgIf.
            for (Schedule schedule : schedules) {
                addScheduleItemUI(schedule);
            }
        }

        // Events, then if-conditions, are appended after the schedules, all into the same vgIf
        // container.
        if (events != null && events.size() != 0) {
            for (SceneEvent event : events) {
                addEventItemUI(event);
            }
        }

        // Device conditions share vgIf with the schedules and events, while "and" conditions below
        // go to vgAnd.
        if (ifExpData != null && ifExpData.size() != 0) {
            for (ExpData exp : ifExpData) {
                addIfDeviceConditionItemUI(exp);
            }
        }

        if (andExpData != null && andExpData.size() != 0) {
            for (ExpData exp : andExpData) {
                addAndConditionItemUI(exp);
            }
        }

        if (actions != null && actions.size() != 0) {
            for (SceneAction action : actions) {
                // Actions of other types stay in the presenter's data but get no row, so they
                // cannot be removed here by long press.
                int type = action.getType();
                //只有设备(2)和场景(1)才显示到联动中
                if (type == SceneActionType.DEVICE_ACTION || type == SceneActionType.SCENE) {
                    addActionItemUI(action);
                }
            }
        }

    }


    @Override
    public void showSceneIcon(int iconType) {
        // Resolves the drawable for the icon type through SceneIconUtil, passing null as its
        // second argument.
        imvSceneIcon.setImageResource(SceneIconUtil.getSceneIconSrc(iconType, null));
    }

    //修改场景名称
    @Override
    public void showSceneName(String sceneName) {
        edtSceneName.setText(sceneName);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The back button goes through checkSave, so unsaved edits prompt before leaving; on a
        // failed save the page stays open and only shows the message.
        if (vId == toolBar.getLeftBtn().getId()) { //点击左侧按钮

            //左侧返回按钮点击事件
            checkSave(new CheckSaveCallBack() {
                @Override
                public void onSaved() { //保存成功后返回上一页
                    showShort("保存成功");
                    pop();
                }

                @Override
                public void onCancelSave() { //如果不保存，直接调用父级后退的pop()函数
                    pop();
                }

                @Override
                public void onSaveFail(String errorMsg) {
                    showShort(errorMsg);
                }
            });

        } else if (vId == R.id.tvSave) { //保存到网关
            // This loading dialog is closed in both save callbacks; when the presenter stops the
            // save to ask about a manual trigger, showIsAddManual closes it instead.
            LoadingUtil.showLoadingDialog(getContext());
            save(new SceneDetailPresenter.SaveCallBack() {
                @Override
                public void onSaveSuccess() {
                    LoadingUtil.stopLoadingDialog();
                    // Posts the same bus event as the save inside checkSave, so other pages are
                    // notified the same way whichever path saved the scene.
                    EventBus.getDefault().post(new EventData(5, null));
                    showShort("保存成功");
                    pop();
                }

                @Override
                public void onSaveFail(String msg) {
                    LoadingUtil.stopLoadingDialog();
                    showShort(msg);
                }
            });
        } else if (vId == R.id.vgSceneIcon) { //点击场景图标：不做处理
        } else if (vId == R.id.vg_addTrigger) { //添加条件
            //进行页面跳转
            startFragmentDelayAndHideKeyBoard(SelectIfConditionTypeFragment.newInstance(
                    mPresenter.getRoomList(), mPresenter.getDeviceList()), ISupportFragment.SINGLETASK);
        } else if (vId == R.id.vg_addConditions) { //添加并且条件
            // The child pages receive the presenter's room and device lists, which are filled by
            // the search started in onBindView.
            startFragmentDelayAndHideKeyBoard(SelectAndConditionTypeFragment.newInstance(
                    mPresenter.getRoomList(), mPresenter.getDeviceList()), ISupportFragment.SINGLETASK);
        } else if (vId == R.id.vg_addAction) { //添加动作
            // The action picker also gets the current scene and the scene list, so scene actions
            // can be chosen from this gateway's scenes.
            startFragmentDelayAndHideKeyBoard(SelectSceneActionTypeFragment.newInstance(mPresenter.getScene(),
                    mPresenter.getSceneList(), mPresenter.getRoomList(), mPresenter.getDeviceList()), ISupportFragment.SINGLETASK);
        }
    }

    //隐藏软键盘，并延迟一会再开启页面
    private void startFragmentDelayAndHideKeyBoard(final ISupportFragment targetFragment, final int launchMode) {
        // Posting only schedules the Runnable, so hideSoftInput below runs first and the child
        // page is started 200 ms later on the handler's thread.
        AppGlobal.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start(targetFragment, launchMode);
            }
        }, 200);
        InputMethodUtil.hideSoftInput(getContext(), edtSceneName);

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The icon changes only when the request code matches, the result is RESULT_OK and a data
        // Bundle is present; anything else is ignored.
        if (requestCode == REQUEST_CODE_ICON) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int iconType = data.getInt("sceneIconType");
                    mPresenter.selectedSceneIcon(iconType);
                    isEdited = true;
                }
            }
        }
    }

    @Override
    public void addScheduleItemUI(Schedule schedule) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with vgIf as parent but attachToRoot false gives the row vgIf's layout params,
        // and the explicit addView below can then choose the position.
        View itemView = inflater.inflate(R.layout.item_triggeritem, vgIf, false);
        TextView tvDeviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
        TextView tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        ImageView imvDeviceIcon = (ImageView) itemView.findViewById(R.id.imvDeviceIcon);

        imvDeviceIcon.setImageResource(R.drawable.ic_useful_time);
        tvDeviceName.setText("执行时间");
        tvDescription.setText(getTimerString(schedule));

        itemView.setTag(schedule);
        // Index 0 puts each schedule above all event and condition rows, and a later schedule
        // above earlier ones.
        vgIf.addView(itemView, 0); //将定时项添加到第一项

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTipDialog("是否删除该选项?", true, new TipDialog.TipClickCallBack() {
                    @Override
                    public void onConfirm() {
                        // The row and the presenter's schedule are removed together; the captured
                        // schedule object identifies what the presenter removes.
                        vgIf.removeView(itemView);
                        mPresenter.removeSchedule(schedule);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return false;
            }
        });
    }

    private String getTimerString(Schedule schedule) {
        // The time and the week text are joined with no separator, e.g. a time of "08:00" with
        // week [1,2,3,4,5] gives "08:00周一 至 周五".
        return schedule.getTime() + getWeekString(schedule.getWeek());
    }

    /**
     * Day numbers 1 to 7 stand for Monday to Sunday; the result is never null, and values outside
     * 1 to 7 add nothing.
     */
    private String getWeekString(List<Integer> week) {
        StringBuilder sb = new StringBuilder();

        // A null or empty list means the schedule does not repeat.
        if (week == null || week.size() == 0) {
            sb.append("不重复");
        } else {

            // Any seven entries give the every-day text; their values are not checked.
            if (week.size() == 7) { //持续一周
                sb.append("每天");
            } else {
                // The weekday range is used only for exactly [1,2,3,4,5] in this order;
                // [5,4,3,2,1] falls through to the per-day list.
                if (week.size() == 5 && week.get(0) == 1 && week.get(1) == 2 && week.get(2) == 3 && week.get(3) == 4 && week.get(4) == 5) {
                    sb.append("周一 至 周五");
                } else {

                    // Each day name is followed by a space, so [6,7] gives "周六 周日 " with a
                    // trailing space, and order follows the list.
                    for (int day : week) {
                        switch (day) {
                            case 1:
                                sb.append("周一 ");
                                break;
                            case 2:
                                sb.append("周二 ");
                                break;
                            case 3:
                                sb.append("周三 ");
                                break;
                            case 4:
                                sb.append("周四 ");
                                break;
                            case 5:
                                sb.append("周五 ");
                                break;
                            case 6:
                                sb.append("周六 ");
                                break;
                            case 7:
                                sb.append("周日 ");
                                break;

                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void addEventItemUI(SceneEvent sceneEvent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View itemView = inflater.inflate(R.layout.item_triggeritem, vgIf, false);
        TextView tvDeviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
        TextView tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        ImageView imvDeviceIcon = (ImageView) itemView.findViewById(R.id.imvDeviceIcon);

        // The loop has no break, so if several devices share the id the last one wins; with no
        // match the row keeps the layout's default texts and icon.
        for (Device device : mPresenter.getDeviceList()) {
            // Boxing both ids into Long and using equals compares their numeric values.
            if (new Long(device.getId()).equals(new Long(sceneEvent.getId()))) {
                tvDeviceName.setText(device.getDevName());
                tvDescription.setText(appendDeviceEventDescription(device, sceneEvent.getName()));

                imvDeviceIcon.setImageResource(IconImageSrcUtil.matchDeviceIconSrc(device.getClassify(), device.getDevType()));
            }
        }

        itemView.setTag(sceneEvent);
        vgIf.addView(itemView);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTipDialog("是否删除该选项?", true, new TipDialog.TipClickCallBack() {
                    @Override
                    public void onConfirm() {
                        vgIf.removeView(itemView);
                        mPresenter.removeEvent(sceneEvent);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return false;
            }
        });
    }


    /**
     * 将设备条件添加到界面中
     *
     * @param exp 设备条件
     */

    @Override
    public void addIfDeviceConditionItemUI(ExpData exp) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View itemView = inflater.inflate(R.layout.item_triggeritem, vgIf, false);
        TextView tvDeviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
        TextView tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        TextView tvRoomName = (TextView) itemView.findViewById(R.id.tvRoomName);

        ImageView imvDeviceIcon = (ImageView) itemView.findViewById(R.id.imvDeviceIcon);

        // Rows for expressions without a property are still added and tagged, but keep the
        // layout's default texts.
        if (exp.getProperty() != null) {

            for (Device device : mPresenter.getDeviceList()) {
                if (new Long(device.getId()).equals(new Long(exp.getId()))) {

                    tvDeviceName.setText(device.getDevName());
                    imvDeviceIcon.setImageResource(IconImageSrcUtil.matchDeviceIconSrc(device.getClassify(), device.getDevType()));

                    Room room = mPresenter.getDeviceRoom(device);
                    if (room != null) {
                        tvRoomName.setText(room.getRoomName());
                    }

                    // The expression's value must be non-null because toString is called on it;
                    // the presenter builds the text from device, operator, property and value.
                    tvDescription.setText(mPresenter.appendDeviceDescription(device,
                            exp.getOperator(), exp.getProperty(), exp.getValue().toString()));
                }
            }
        }
        itemView.setTag(exp);
        vgIf.addView(itemView);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTipDialog("是否删除该选项?", true, new TipDialog.TipClickCallBack() {
                    @Override
                    public void onConfirm() {
                        vgIf.removeView(itemView);
                        mPresenter.removeIfCondition(exp);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return false;
            }
        });

    }

    /**
     * 查看设备触发功能
     *
     * @param device    设备
     * @param eventName 事件名称
     * @return 事件描述
     */
    private String appendDeviceEventDescription(Device device, String eventName) {
        // Finds the first device event whose name equals eventName and returns "触发 " plus its
        // display name; an empty string results when the device has no events or none matches.
        StringBuilder sb = new StringBuilder();
        //找到描述信息：触发XXXX
        List<DeviceEvent> events = device.getEvents();
        if (events != null) {

            for (DeviceEvent e : events) {
                if (!(e.getName().equals(eventName))) {
                    continue;
                }
                sb.append("触发 ");
                sb.append(DisplayUtil.getDisplayName(e.getDisplay()));
                break;
            }
        }
        return sb.toString();
    }

    @Override
    public void addAndConditionItemUI(ExpData exp) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View itemView = inflater.inflate(R.layout.item_triggeritem, vgAnd, false);
        TextView tvDeviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
        TextView tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        TextView tvRoomName = (TextView) itemView.findViewById(R.id.tvRoomName);

        ImageView imvDeviceIcon = (ImageView) itemView.findViewById(R.id.imvDeviceIcon);

        // A non-null property marks a device condition; otherwise the expression is drawn as a
        // time window with begin time, end time and week days.
        if (exp.getProperty() != null) {
            for (Device device : mPresenter.getDeviceList()) {
                if (new Long(device.getId()).equals(new Long(exp.getId()))) {
                    //找到条件对应的设备
                    tvDeviceName.setText(device.getDevName());
                    imvDeviceIcon.setImageResource(IconImageSrcUtil.matchDeviceIconSrc(device.getClassify(), device.getDevType()));

                    Room room = mPresenter.getDeviceRoom(device);
                    if (room != null) {
                        tvRoomName.setText(room.getRoomName());
                    }

                    tvDescription.setText(mPresenter.appendDeviceDescription(device,
                            exp.getOperator(), exp.getProperty(), exp.getValue().toString()));
                }
            }
        } else { //时间条件
            // Shows the window as begin, the localized "to" string and end, separated by spaces,
            // with the room label hidden.
            tvDeviceName.setText(exp.getBeginTime() + " " + getString(R.string.to) + " " + exp.getEndTime());
            tvRoomName.setVisibility(View.GONE);
            // The week values are copied into a list so getWeekString can format them;
            // exp.getWeek() must not be null here.
            List<Integer> weeks = new ArrayList<>();
            for (int week : exp.getWeek()) {
                weeks.add(week);
            }
            tvDescription.setText(getWeekString(weeks));
            imvDeviceIcon.setImageResource(R.drawable.ic_useful_time);
        }

        itemView.setTag(exp);
        vgAnd.addView(itemView);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTipDialog("是否删除该选项?", true, new TipDialog.TipClickCallBack() {
                    @Override
                    public void onConfirm() {
                        vgAnd.removeView(itemView);
                        mPresenter.removeAndCondition(exp);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return false;
            }
        });
    }

    /**
     * 保存场景到网关上
     *
     * @param saveCallBack 保存回调
     */
    private void save(SceneDetailPresenter.SaveCallBack saveCallBack) {
        // The name text and switch state are read only now, at save time; the presenter supplies
        // the triggers, conditions and actions it has collected.
        mPresenter.save(edtSceneName.getText().toString(), switchEnable.isChecked(), saveCallBack);
    }

    @Override
    public void addActionItemUI(SceneAction sceneAction) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View itemView = inflater.inflate(R.layout.item_triggeritem, vgAction, false);
        TextView tvDeviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
        TextView tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        TextView tvRoomName = (TextView) itemView.findViewById(R.id.tvRoomName);

        ImageView imvDeviceIcon = (ImageView) itemView.findViewById(R.id.imvDeviceIcon);

        // Only scene and device action types get texts and an icon; other types produce a blank
        // row.
        int actionType = sceneAction.getType();
        if (actionType == SceneActionType.SCENE) { //场景动作
            tvRoomName.setVisibility(View.GONE);
            //显示场景信息
            Scene scene = null;
            for (Scene tScene : mPresenter.getSceneList()) {
                // Scene ids are compared as strings because the action keeps its target id as a
                // String.
                if (String.valueOf(tScene.getId()).equals(sceneAction.getTargetId())) {
                    scene = tScene;
                    //场景名称
                    tvDeviceName.setText(String.format(getString(R.string.scene__), tScene.getName()));
                    tvDescription.setText(getString(R.string.execute));
                    break;
                }
            }
            // A target id with no matching scene shows "场景不存在" and keeps the default icon.
            if (scene == null) tvDeviceName.setText("场景不存在");
            else imvDeviceIcon.setImageResource(SceneIconUtil.getSceneIconSrc(scene.getSceneIconType(), null));


        } else if (actionType == SceneActionType.DEVICE_ACTION) { //设备动作
            String targetId = sceneAction.getTargetId();
            boolean isExistDevice = false; //找到设备，确认存在这个设备
            for (Device device : mPresenter.getDeviceList()) {
                if (String.valueOf(device.getId()).equals(targetId)) { //如果找到当前设备

                    isExistDevice = true;
                    tvDeviceName.setText(device.getDevName());
                    imvDeviceIcon.setImageResource(IconImageSrcUtil.matchDeviceIconSrc(device.getClassify(), device.getDevType()));

                    Room room = mPresenter.getDeviceRoom(device);
                    if (room != null) {
                        tvRoomName.setText(room.getRoomName());
                    }

                    // The description reuses the condition formatter with a fixed EQUAL operator
                    // and drops the first character of the action path, so a path "/x" is passed
                    // as property "x"; the path must therefore be at least one character long.
                    DeviceAction action = sceneAction.getAction();

                    //描述信息应该与条件里面是一样的
                    tvDescription.setText(mPresenter.appendDeviceDescription(device, Operators.EQUAL, action.getPath().substring(1), action.getValue()));
                    break;
                }
            }
            // Without a matching device the row shows "设备不存在" and no description.
            if (!isExistDevice) tvDeviceName.setText("设备不存在");
        }

        // The tag holds the action object, and the long-press delete hands that same object to
        // presenter.removeAction.
        itemView.setTag(sceneAction);
        vgAction.addView(itemView);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTipDialog("是否删除该选项?", true, new TipDialog.TipClickCallBack() {
                    @Override
                    public void onConfirm() {
                        vgAction.removeView(itemView);
                        mPresenter.removeAction(sceneAction);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return false;
            }
        });
    }

    //如果编辑过，提示是否保存
    public void checkSave(final CheckSaveCallBack checkSaveCallBack) {

        // With no edits the callback goes straight to onCancelSave and no dialog is shown; a null
        // callback is tolerated on every path.
        if (isEdited) {
            showTipDialog("场景未保存，是否进行保存？", new TipDialog.TipClickCallBack() {
                @Override
                public void onConfirm() {

                    LoadingUtil.showLoadingDialog(getContext());
                    save(new SceneDetailPresenter.SaveCallBack() {
                        @Override
                        public void onSaveSuccess() {
                            LoadingUtil.stopLoadingDialog();
                            EventBus.getDefault().post(new EventData(5, null));
                            // The bus event is posted before the caller is told, and only when the
                            // save succeeded.
                            if (checkSaveCallBack != null)
                                checkSaveCallBack.onSaved(); //保存成功，弹回上级
                        }

                        @Override
                        public void onSaveFail(String msg) {
                            LoadingUtil.stopLoadingDialog();
                            if (checkSaveCallBack != null)
                                checkSaveCallBack.onSaveFail(msg);
                        }
                    });

                }

                @Override
                public void onCancel() {
                    // Declining the prompt leaves without saving, and the edits are discarded with
                    // the page.
                    if (checkSaveCallBack != null)
                        checkSaveCallBack.onCancelSave(); //不保存，直接弹回

                }
            });
        } else {
            if (checkSaveCallBack != null)
                checkSaveCallBack.onCancelSave(); //不保存，直接弹回

        }
    }

    //检查是否保存的回调
    public interface CheckSaveCallBack {
        /**
         * onSaved follows a successful save, onCancelSave means nothing was saved (no edits or the
         * user declined), and onSaveFail carries the presenter's error message.
         */
        void onSaved();

        void onCancelSave();

        void onSaveFail(String errorMsg);
    }

    @Override
    public void finish() {
        // Lets the presenter close the page through the view interface.
        pop();
    }

    @Override
    public void removeAllAction() {
        // Only the action rows are cleared; the presenter's action data is left as it is.
        vgAction.removeAllViews();
    }

    @Override
    public void removeAllCondition() {
        // Clears schedule, event and both kinds of condition rows, since schedules and events also
        // live in vgIf; the manual row is untouched.
        vgIf.removeAllViews();
        vgAnd.removeAllViews();
    }

    @Override
    public void showIsAddManual() {
        LoadingUtil.stopLoadingDialog(); //保存在此中止，关掉保存时打开的加载框
        showTipDialog("无触发条件,是否添加允许手动触发？", new TipDialog.TipClickCallBack() {
            @Override
            public void onConfirm() {
                // Confirming only enables manual triggering and shows the row; the interrupted
                // save is not retried, so the user has to press save again.
                mPresenter.setIsManual(true);
                vgManual.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
