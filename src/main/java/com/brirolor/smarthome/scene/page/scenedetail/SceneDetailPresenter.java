/*
 * Loads a controller's scenes, devices and rooms, then holds editable working lists for one
 * scene's schedules, events, "if" and "and" conditions and actions. setMachine must come first,
 * because searchData and save both read its ip and port. getDeviceRoom needs searchData to have
 * succeeded, since the room manager is built there. dealScene flattens the scene's condition tree
 * into the two condition lists, and the add methods reject duplicates before passing accepted
 * items to the view. save validates the form, writes the lists, derived implicit events, a
 * description and a rebuilt condition tree into the scene, then sends it as an add or an edit.
 */
package com.brirolor.smarthome.scene.page.scenedetail;

import android.text.TextUtils;
import android.util.Log;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DeviceEvent;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneEvent;
import com.brirolor.areasdk5000.bean.Schedule;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.scene.ExpData;
import com.brirolor.areasdk5000.bean.scene.ExpNode;
import com.brirolor.areasdk5000.bean.scene.SceneAction;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.client.V2Client;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.enums.ExpNodeType;
import com.brirolor.smarthome.scene.enums.Operators;
import com.brirolor.smarthome.scene.enums.SceneActionType;
import com.brirolor.smarthome.scene.util.DisplayUtil;
import com.brirolor.smarthomeglobal.smarthome.AreaDeviceManager;
import com.brirolor.smarthomeglobal.smarthome.AreaRoomManager;
import com.brirolor.smarthomeglobal.util.SplitLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SceneDetailPresenter extends MvpBasePresenter<ISceneDetail> {

    /**
     * Starts true and is reset by dealScene. checkForm uses it to decide whether a trigger is
     * required, and createDescription uses it for its fallback text.
     */
    private boolean isManual = true;

    private List<Schedule> mScheduleList = new ArrayList<>();
    /**
     * Each schedule passed to removeSchedule is stored here once; dealScene does not clear this
     * list.
     */
    private List<Schedule> mDeleteScheduleList = new ArrayList<>();
    private List<SceneEvent> mSceneEventList = new ArrayList<>();
    /**
     * Leaves of the left branch of the scene's root AND node; save rebuilds them as an OR chain.
     */
    private List<ExpData> mIfExpData = new ArrayList<>();
    /**
     * Leaves of the right branch, rebuilt as an AND chain on save; each entry has either a
     * property or a begin and end time.
     */
    private List<ExpData> mAndExpData = new ArrayList<>();
    private List<SceneAction> mSceneActionList = new ArrayList<>();

    /**
     * Null means a new scene; save creates one, and resets it to null if the add fails.
     */
    private Scene mScene;
    private Machine machine;
    private AreaDeviceManager areaDeviceManager;
    private AreaRoomManager areaRoomManager;

    private List<Scene> mSceneList;
    private List<Room> mRoomList;
    private List<Device> mDeviceList;
    private int mSceneIconType;

    void setMachine(Machine machine) {
        this.machine = machine;
    }

    @Override
    public void attachView(ISceneDetail iSceneDetail) {
        super.attachView(iSceneDetail);
    }

    void searchData(SearchDataCallBack searchDataCallBack){
        V2Client v2Client = TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort());
        // The three searches are chained, scenes then devices then rooms, and the first failure
        // ends the chain with its message. The fields are assigned only when all three succeed, so
        // a failure part-way keeps whatever lists were loaded before.
        v2Client.searchScene(new OnSearchSceneCallBack() {
            @Override
            public void onSuccess(List<Scene> sceneList) {
                Log.d(TAG, "searchScene onSuccess: "+ GsonUtil.getGson().toJson(sceneList));
                SearchDeviceConfig searchDeviceConfig = new SearchDeviceConfig();
                searchDeviceConfig.setWithNeedSetCountDevice(false);
                searchDeviceConfig.setWithFromDevice(false);
                searchDeviceConfig.setWithFromDevice(false);
                searchDeviceConfig.setWithTempDevice(false);
                v2Client.searchDevice(searchDeviceConfig, new OnSearchDeviceCallBack() {
                    @Override
                    public void onSuccess(List<Device> deviceList) {
                        SplitLogUtil.d(TAG, GsonUtil.getGson().toJson(deviceList));
                        v2Client.searchRoom(new OnSearchRoomCallBack() {
                            @Override
                            public void onSuccess(List<Room> list) {
                                Log.d(TAG, "searchRoom onSuccess: " + GsonUtil.getGson().toJson(list));
                                // All three results and both managers are set together at the last
                                // step, so the lists never mix old and new data.
                                mDeviceList = deviceList;
                                mSceneList = sceneList;
                                mRoomList = list;
                                areaRoomManager = new AreaRoomManager(mRoomList);
                                areaDeviceManager = new AreaDeviceManager(mDeviceList);
                                // Runs before onSuccess so that device events the user picks next
                                // already carry a device id, which addEvent compares and copies.
                                setEventId();
                                searchDataCallBack.onSuccess();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // Only the message is forwarded; the error code is dropped at each
                                // of the three failure points.
                                searchDataFail(searchDataCallBack, msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        searchDataFail(searchDataCallBack, msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                searchDataFail(searchDataCallBack, msg);
            }
        });
    }

    //给每个事件设置 devId
    private void setEventId(){
        // Stamps every device event with its owning device's id as text, e.g. device id 12 gives
        // "12". addEvent later uses this value as the SceneEvent id.
        if (mDeviceList!=null&&mDeviceList.size()>0) {
            for (Device device : mDeviceList) {
                List<DeviceEvent> events = device.getEvents();
                if (events!=null) {
                    for (DeviceEvent event : events) {
                        event.setDevID(String.valueOf(device.getId()));
                    }
                }
            }
        }
    }

    private void searchDataFail(SearchDataCallBack searchDataCallBack, String msg ){
        searchDataCallBack.onFail(msg);
    }

    /**
     * Clears all working lists and restores the defaults first, so a null scene shows an empty
     * new-scene form that is enabled, manual and uses icon 0.
     */
    void dealScene(Scene scene) {
        mScheduleList.clear();
        mSceneEventList.clear();
        mIfExpData.clear();
        mAndExpData.clear();
        mSceneActionList.clear();
        mScene = scene;
        String name = "";
        mSceneIconType = 0;
        boolean isEnable = true;
        isManual = true;
        if (mScene != null) {
            name = mScene.getName();
            isEnable = mScene.isEnable();
            mSceneIconType = mScene.getSceneIconType();
            isManual = mScene.isManual();

            if (mScene.getSchedules() != null) {
                mScheduleList.addAll(mScene.getSchedules());
            }
            // Implicit events are the ones appendEvent derives from property conditions at save
            // time. Leaving them out of the user-edited list means each save regenerates them once
            // instead of adding copies.
            if (mScene.getEvents() != null) {
                for (SceneEvent event : mScene.getEvents()) {
                    //增加过滤条件集成过来的 Event
                    if (!event.isImplicit()) {
                        mSceneEventList.add(event);
                    }
                }
            }
            //处理exp表达式
            ExpNode expNode = mScene.getCondition();
            // Only a root of type AND is read: its left subtree fills the "if" list and its right
            // subtree the "and" list. Any other root leaves both lists empty. This mirrors the
            // shape coverCondition builds.
            if (expNode != null && expNode.getType() == ExpNodeType.AND) {
                ExpNode left = expNode.getLeft();
                ExpNode right = expNode.getRight();
                dealExpNode(mIfExpData, left);
                dealExpNode(mAndExpData, right);
            }

            if (mScene.getActions() != null) {
                mSceneActionList.addAll(mScene.getActions());
            }
        }
        getView().showSceneDetail(isEnable, name, mSceneIconType, isManual, mScheduleList,mSceneEventList, mIfExpData,
                mAndExpData, mSceneActionList);
    }

    public Scene getScene() {
        return mScene;
    }

    public Room getDeviceRoom(Device device) {
        // Requires searchData to have succeeded, because areaRoomManager is only created there.
        return areaRoomManager.getDeviceRoom(device);
    }

    public List<Scene> getSceneList() {
        return mSceneList;
    }

    public List<Room> getRoomList() {
        return mRoomList;
    }

    public List<Device> getDeviceList() {
        return mDeviceList;
    }

    void setIsManual(boolean isManual) {
        this.isManual = isManual;
    }

    void addSchedule(Schedule schedule) {
        // Inserts at the front, so the newest schedule comes first. createDescription uses the
        // first enabled schedule, so a newly added enabled schedule drives the description.
        mScheduleList.add(0, schedule);
        getView().addScheduleItemUI(schedule);
    }

    void addEvent( DeviceEvent deviceEvent) {
        //已存在相同事件
        for (SceneEvent event : mSceneEventList) {
            // An event counts as a duplicate when its id matches the event's device id as text and
            // the names are equal, e.g. id "12" with name "open" blocks a second "open" from
            // device 12.
            if (event.getId().equals(String.valueOf(deviceEvent.getDevID()))
                    && event.getName().equals(deviceEvent.getName())) {
                getView().showShort(getContext().getString(R.string.hadSameDeviceEvent));
                return;
            }
        }
        SceneEvent sceneEvent = new SceneEvent();
        Log.d(TAG, "addEvent: "+ deviceEvent);
        sceneEvent.setId(String.valueOf(deviceEvent.getDevID()));
        sceneEvent.setName(deviceEvent.getName());
        mSceneEventList.add(sceneEvent);
        getView().addEventItemUI(sceneEvent);
    }


    void addIfDeviceConditionItem(ExpData expData) {
        for (ExpData data : mIfExpData) {
            // Conditions match on id, property and operator only, not value, so "temp > 30" is
            // rejected if "temp > 20" on the same device already exists.
            if (data.getId().equals(expData.getId())
                    && data.getProperty().equals(expData.getProperty())
                    && data.getOperator() == expData.getOperator()) {
                getView().showShort(getContext().getString(R.string.hadSameDeviceCondition));
                return;
            }
        }
        mIfExpData.add(expData);
        getView().addIfDeviceConditionItemUI(expData);
    }

    void addAndConditionItem(ExpData expData) {
        // Property conditions are deduplicated as in the "if" list. Time conditions (empty
        // property) are not deduplicated, but they need both a begin and an end time; otherwise
        // they are logged and dropped.
        if (!TextUtils.isEmpty(expData.getProperty())) {
            for (ExpData data : mAndExpData) {
                if (expData.getProperty() != null
                        && data.getProperty() != null
                        && data.getId().equals(expData.getId())
                        && data.getProperty().equals(expData.getProperty())
                        && data.getOperator() == expData.getOperator()) {
                    getView().showShort(getContext().getString(R.string.hadSameDeviceCondition));
                    return;
                }
            }
        } else if (TextUtils.isEmpty(expData.getBeginTime()) || TextUtils.isEmpty(expData.getEndTime())) {
            Log.e(TAG, "addAndConditionItem: ExpData format err");
            return;
        }
        mAndExpData.add(expData);
        getView().addAndConditionItemUI(expData);
    }

    void addAction(SceneAction action) {
        //选择相同动作
        for (SceneAction sceneAction : mSceneActionList) {
            // A scene action duplicates another scene action with the same target id. A device
            // action duplicates another device action with the same target, path and value.
            // Actions of different types never match.
            if (sceneAction.getType() == SceneActionType.SCENE && action.getType() == SceneActionType.SCENE
                    && sceneAction.getTargetId().equals(action.getTargetId())) {
                getView().showShort(getContext().getString(R.string.hadSameScene));
                return;
            } else if (sceneAction.getType() == SceneActionType.DEVICE_ACTION && action.getType() == SceneActionType.DEVICE_ACTION
                    && sceneAction.getTargetId().equals(action.getTargetId())
                    && sceneAction.getAction().getPath().equals(action.getAction().getPath())
                    && sceneAction.getAction().getValue().equals(action.getAction().getValue())) {
                getView().showShort(getContext().getString(R.string.hadSameDeviceAction));
                return;
            }
        }

        mSceneActionList.add(action);
        getView().addActionItemUI(action);
    }

    void removeSchedule(Schedule schedule) {
        // The schedule is recorded in the delete list before it leaves the working list; both
        // operations use equals().
        if (!mDeleteScheduleList.contains(schedule))
            mDeleteScheduleList.add(schedule);
        mScheduleList.remove(schedule);
    }

    void removeIfCondition(ExpData expData) {
        mIfExpData.remove(expData);
    }

    void removeAndCondition(ExpData expData) {
        mAndExpData.remove(expData);
    }

    void removeEvent(SceneEvent sceneEvent) { mSceneEventList.remove(sceneEvent); }

    void removeAction(SceneAction sceneAction) {
        mSceneActionList.remove(sceneAction);
    }

    void save(String sceneName, boolean isEnable,SaveCallBack saveCallBack) {

        // Only the trimmed name is validated, while the untrimmed name is stored later, so "  Home
        // " passes and is saved with its spaces.
        if (!checkForm(sceneName.trim(), saveCallBack)){
            return;
        }

        // Decided once, before mScene is assigned, so the callbacks below still know whether this
        // was an add.
        boolean isAdd = mScene == null;//新增模式
        if (isAdd) {
            mScene = new Scene();
        }

        mScene.setName(sceneName);
        mScene.setSceneIconType(mSceneIconType);
        mScene.setEnable(isEnable);
        mScene.setManual(isManual);
        // The working lists are handed over directly, so the scene and this presenter share them
        // after save.
        mScene.setSchedules(mScheduleList);
        //汇总自动事件
        List<SceneEvent> events = appendEvent();
        mScene.setEvents(events);
        mScene.setDescription(createDescription());
        // Always sets an AND root, even when both condition lists are empty.
        mScene.setCondition(coverCondition(mIfExpData, mAndExpData));
        mScene.setActions(mSceneActionList);

        // Edit mode 0 adds a new scene and 1 edits the existing one.
        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).editScene(mScene, isAdd ? 0 : 1, new OnControlCallBack() {
            @Override
            public void onSuccess() {
                if (saveCallBack!=null)
                    saveCallBack.onSaveSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                // Clearing the scene created for a failed add makes the next save try an add again
                // rather than an edit.
                if (isAdd)
                    mScene = null;
                if (saveCallBack!=null)
                    saveCallBack.onSaveFail(msg);
            }
        });
    }

    /**
     * The root is always an AND node; a child exists only for a non-empty list, the left one for
     * "if" conditions and the right one for "and" conditions, which is the layout dealScene reads
     * back.
     */
    private ExpNode coverCondition(List<ExpData> ifExps, List<ExpData> andExps) {
        ExpNode root = new ExpNode();
        root.setType(ExpNodeType.AND);

        if (ifExps != null && ifExps.size() > 0) {
            ExpNode left = new ExpNode();
            root.setLeft(left);
            appendNode(left, ifExps, ExpNodeType.OR);
        }

        if (andExps != null && andExps.size() > 0) {
            ExpNode right = new ExpNode();
            root.setRight(right);
            appendNode(right, andExps, ExpNodeType.AND);
        }
        return root;
    }

    /**
     * Builds a right-leaning chain: each chain node holds one leaf on its left and the next chain
     * node on its right, and the last has no right. Three items A, B, C under OR give OR(A, OR(B,
     * OR(C))), and dealExpNode's left-then-right walk returns A, B, C in order.
     */
    private void appendNode(ExpNode node, List<ExpData> exps, int type) {
        node.setType(type);
        for (int i = 0; i < exps.size(); i++) {
            ExpData exp = exps.get(i);
            ExpNode newNode = new ExpNode();
            newNode.setData(exp);

            // A null property makes a TIME leaf; appendEvent instead tests for an empty property.
            if (exp.getProperty() != null) {
                newNode.setType(ExpNodeType.PROPERTY);
            } else {
                newNode.setType(ExpNodeType.TIME);
            }

            node.setLeft(newNode);

            if (i != exps.size() - 1) {
                ExpNode right = new ExpNode();
                right.setType(type);
                node.setRight(right);
                node = right;
            }
        }
    }

    /**
     * Priority order: the first enabled schedule, else the first "if" condition, else the first
     * "and" condition with a property. A condition whose device cannot be looked up is skipped.
     * Otherwise the result is "手动执行" when manual, or empty.
     */
    private String createDescription() {
        String description = "";

        if (mScheduleList != null && mScheduleList.size() > 0) {

            for (int i = 0; i < mScheduleList.size(); i++) {
                Schedule schedule = mScheduleList.get(i);
                if ( schedule.isEnable()) {
                    List<Integer> weeks = schedule.getWeek();
                    // The array is compared with exact sequences, so order matters: [5,1,2,3,4] is
                    // not labelled as weekdays and falls to the general branch.
                    Integer[] weekArray = weeks.toArray(new Integer[weeks.size()]);

                    if (weekArray.length == 0) {
                        description = schedule.getTime() + " 执行";
                    } else if (weekArray.length == 5 && Arrays.equals(weekArray, new Integer[]{1, 2, 3, 4, 5})) {
                        description = "工作日 " + schedule.getTime() + " 执行";
                    } else if (weekArray.length == 2 && Arrays.equals(weekArray, new Integer[]{6, 7})) {
                        description = "周末 " + schedule.getTime() + " 执行";
                    } else {
                        String week = "";
                        // Joins the day numbers with commas, e.g. [1,3] gives "1,3", which is
                        // placed after the 周 prefix and before the time.
                        for (int j = 0; j < weeks.size(); j++) {
                            if (j != 0) {
                                week += "," + weeks.get(j);
                            } else {
                                week = String.valueOf(weeks.get(j));
                            }
                        }
                        description = "周" + week + " " + schedule.getTime() + " 执行";
                    }
                    return description;
                }
            }
        }

        if (mIfExpData != null && mIfExpData.size() > 0) {
            ExpData expData = mIfExpData.get(0);
            // The condition id is parsed as a long device id; the lookup is skipped while the
            // device manager has not been built.
            Device device = areaDeviceManager == null ? null : areaDeviceManager.getDeviceById(Long.parseLong(expData.getId()));
            if (device != null) {
                description = "[" + device.getDevName() + "]";
                // Unlike the "and" branch below, this text gets the 时执行 suffix.
                description += appendDeviceDescription(device, expData.getOperator(), expData.getProperty(), expData.getValue().toString()) + " 时执行";
                return description;
            }
        }

        if (mAndExpData != null && mAndExpData.size() > 0) {
            ExpData expData = mAndExpData.get(0);
            if (expData.getProperty() != null) {
                Device device = areaDeviceManager == null ? null : areaDeviceManager.getDeviceById(Long.parseLong(expData.getId()));
                if (device != null) {
                    description = "[" + device.getDevName() + "]";
                    description += appendDeviceDescription(device, expData.getOperator(), expData.getProperty(), expData.getValue().toString());
                    return description;
                }
            }
        }
        // Reached when no enabled schedule or resolvable condition is found; a non-manual scene
        // then gets an empty description.
        description = isManual ? "手动执行":description;
        return description;
    }

    private boolean checkForm(String sceneName, SaveCallBack saveCallBack) {
        // Checks run in order: name, then at least one action, then at least one trigger for a
        // non-manual scene. The first two report through saveCallBack and a toast, while the third
        // only asks the view about manual mode, so saveCallBack hears nothing.
        if ("".equals(sceneName)) {
            String msg = getContext().getString(R.string.nameCannotBeNull);
            saveCallBack.onSaveFail(msg);
            getView().showShort(msg);
            return false;
        } else if (mSceneActionList.size() == 0) {
            String msg = getContext().getString(R.string.pleaseAddAction);
            saveCallBack.onSaveFail(msg);
            getView().showShort(msg);
            return false;
        } else if (!isManual && mIfExpData.size() == 0 && mAndExpData.size() == 0
                && mScheduleList.size() == 0 && mSceneEventList.size() == 0) {
            //输入表达式为空
            getView().showIsAddManual();
            return false;
        }
        return true;
    }

    /**
     * 汇总自动事件
     */
    private List<SceneEvent> appendEvent() {
        //汇总用户选择的自动事件
        List<SceneEvent> events = new ArrayList<>(mSceneEventList);
        // Each property condition in either list becomes an implicit event with the condition's
        // device id and its property as the name, e.g. an "if" on device 7, property power, gives
        // id "7", name "power". Time conditions add none.
        for (ExpData ifExp : mIfExpData) {
            if (!TextUtils.isEmpty(ifExp.getProperty())) {
                SceneEvent sceneEvent = new SceneEvent();
                sceneEvent.setId(ifExp.getId());
                sceneEvent.setName(ifExp.getProperty());
                sceneEvent.setImplicit(true);
                events.add(sceneEvent);
            }
        }
        for (ExpData andExp : mAndExpData) {
            if (!TextUtils.isEmpty(andExp.getProperty())) {
                SceneEvent sceneEvent = new SceneEvent();
                sceneEvent.setId(andExp.getId());
                sceneEvent.setName(andExp.getProperty());
                sceneEvent.setImplicit(true);
                events.add(sceneEvent);
            }
        }
        return events;
    }

    private void dealExpNode(List<ExpData> expDataList, ExpNode expNode) {
        // Leaf nodes add their data, while OR and AND nodes recurse left then right. Other types
        // and null children add nothing.
        if (expNode != null) {
            int type = expNode.getType();
            if (type == ExpNodeType.PROPERTY || type == ExpNodeType.TIME) {
                //ExpData
                expDataList.add(expNode.getData());
            } else if (type == ExpNodeType.OR || type == ExpNodeType.AND) {
                dealExpNode(expDataList, expNode.getLeft());
                dealExpNode(expDataList, expNode.getRight());
            }
        }
    }

    /**
     * 拼接设备的添加条件说明
     *
     * @param device   当前设备
     * @param operator 条件
     * @param property 条件增加的属性
     * @param value    属性对应的值
     * @return 拼接的描述
     */
    String appendDeviceDescription(Device device, int operator, String property, String value) {
        String termDescription = "";
        StringBuilder description = new StringBuilder();
        // Uses the first attribute whose name equals the property and stops. If none matches, the
        // result is "". The text is the display name, the operator word and the value name,
        // separated by spaces, plus the unit if one is set. An operator other than the three adds
        // no word.
        List<DevAttribute> sourceAttributeList = device.getProperties();
        for (DevAttribute devAttribute : sourceAttributeList) {
            if (devAttribute.getName().equals(property)) {
                description.append(DisplayUtil.getDisplayName(devAttribute.getDisplay()));
                description.append(" ");
                if (operator == Operators.EQUAL) {
                    description.append(getContext().getString(R.string.equal));
                } else if (operator == Operators.GREATER_THAN) {
                    description.append(getContext().getString(R.string.greaterThan));
                } else if (operator == Operators.LESS_THAN) {
                    description.append(getContext().getString(R.string.lessThan));
                }
                description.append(" ");
                description.append(DisplayUtil.getValueName(devAttribute, value, getContext()));

                if (devAttribute.getUnit() != null) {
                    description.append(devAttribute.getUnit());
                }

                termDescription = description.toString();
                break;
            }
        }
        return termDescription;
    }

    void selectedSceneIcon(int sceneIconType) {
        // The choice is only kept in memory and reaches the scene on the next save.
        mSceneIconType = sceneIconType;
        getView().showSceneIcon(mSceneIconType);
    }

    /**
     * onSaveFail is also called by checkForm before any network call, with the validation message.
     */
    interface SaveCallBack {
        void onSaveSuccess();

        void onSaveFail(String msg);
    }

    /**
     * onSuccess comes only after the scene, device and room searches all succeed; onFail gets the
     * first failure's message.
     */
    interface SearchDataCallBack {
        void onSuccess();
        void onFail(String msg);
    }
}
