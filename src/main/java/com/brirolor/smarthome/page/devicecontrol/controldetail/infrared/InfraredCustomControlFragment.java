/*
 * Shows a custom infrared remote pad for one ControlDevice, with power, mute, OK, four arrows,
 * plus/minus, less/more, back and twelve numbered buttons. On bind it reads the device from the
 * arguments, finds the views, attaches listeners and then loads the key data. Loading uses two
 * chained AreaNetClient queries when SmartHomeAreaUtil.currentNetMode is 1, and a REST post
 * otherwise, unless the host counts as an old machine. Either path fills mAllKeyList, whose names
 * label the numbered buttons, and mLearnedKeyList, which decides theme-colored or gray styling.
 * Each click maps its view to a key from the CUSTOM1_* set when the derived type is 5, or the
 * CUSTOM2_* set otherwise, and passes that key to controlInfrared.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.infrared;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.callback.SearchInfraredKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchLearnedKeyCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SmartKey;
import com.brirolor.smarthome.page.devicecontrol.ControlInfraredBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 自定义遥控器
 */
public class InfraredCustomControlFragment extends ControlInfraredBaseFragment implements View.OnClickListener {
    /**
     * Custom toolbar wrapper; setToolBar hands its inner Toolbar to the base fragment, and
     * initViews sets its title and hides its right button and title icon.
     */
    private CustomToolBar toolBal;
    /**
     * Buttons that refreshAllKeyStatus restyles; these four get circle backgrounds in
     * changeBtnStatus, while the rest get rounded-rectangle ones.
     */
    private TextView btn_reduce, btn_add, btn_left, btn_right;
    /**
     * Numbered buttons 1 to 12 are both restyled by learned state and relabeled by
     * refreshAllKeyName from the loaded key names.
     */
    private TextView btn_1, btn_2, btn_3, btn_4;
    private TextView btn_5, btn_6, btn_7, btn_8;
    private TextView btn_9, btn_10, btn_11, btn_12;
    private TextView btn_back;
    /**
     * Every key loaded for this remote, with its id and display name; null until a load succeeds,
     * and replaced on each WAN success.
     */
    private List<InfraredKey> mAllKeyList;
    /**
     * One listener shared by all pad buttons; it picks the key to send from the clicked view's id.
     */
    private KeyOnclickListener myOnclickListener = new KeyOnclickListener();

    /**
     * Stores the device under "remote"; onBindView reads it back from that same key, so the two
     * strings must stay equal.
     */
    public static InfraredCustomControlFragment newInstance(ControlDevice device) {
        Bundle args = new Bundle();
        args.putSerializable("remote", device);
        InfraredCustomControlFragment fragment = new InfraredCustomControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_custom;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // controlDevice must be set first: initViews reads its name, and searchData and every
        // click read its type and id.
        controlDevice = (ControlDevice) getArguments().getSerializable("remote");

        // Views are found before listeners are attached because initListeners uses the button
        // fields; the search runs last because its callbacks restyle and relabel those buttons.
        initViews();
        initListeners();

        searchData();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        btn_reduce = findView(R.id.btn_reduce);
        btn_add = findView(R.id.btn_add);
        btn_left = findView(R.id.btn_left);
        btn_right = findView(R.id.btn_right);
        btn_1 = findView(R.id.btn_1);
        btn_2 = findView(R.id.btn_2);
        btn_3 = findView(R.id.btn_3);
        btn_4 = findView(R.id.btn_4);
        btn_5 = findView(R.id.btn_5);
        btn_6 = findView(R.id.btn_6);
        btn_7 = findView(R.id.btn_7);
        btn_8 = findView(R.id.btn_8);
        btn_9 = findView(R.id.btn_9);
        btn_10 = findView(R.id.btn_10);
        btn_11 = findView(R.id.btn_11);
        btn_12 = findView(R.id.btn_12);
        btn_back = findView(R.id.btn_backkey);

        toolBal.setTitle(controlDevice.getName());
        // 自定义遥控器隐藏编辑按钮
        toolBal.getRightBtn().setVisibility(View.GONE);
        // The title icon is hidden as well, so the listeners attached to it and to the right
        // button in initListeners receive no clicks while these views stay hidden.
        toolBal.getTitleIcon().setVisibility(View.GONE);
    }

    private void initListeners() {
        // Only the left button has an effect in onClick: it pops this page.
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        toolBal.getTitleIcon().setOnClickListener(this);

        // 电源、静音、确定
        findView(R.id.imv_off).setOnClickListener(myOnclickListener);
        findView(R.id.imv_mute).setOnClickListener(myOnclickListener);
        findView(R.id.imv_ok).setOnClickListener(myOnclickListener);
        // 上下左右
        findView(R.id.vg_up).setOnClickListener(myOnclickListener);
        findView(R.id.vg_down).setOnClickListener(myOnclickListener);
        findView(R.id.vg_left).setOnClickListener(myOnclickListener);
        findView(R.id.vg_right).setOnClickListener(myOnclickListener);
        // 减+,左右，返回
        btn_reduce.setOnClickListener(myOnclickListener);
        btn_add.setOnClickListener(myOnclickListener);
        btn_left.setOnClickListener(myOnclickListener);
        btn_right.setOnClickListener(myOnclickListener);
        btn_back.setOnClickListener(myOnclickListener);
        // 数字键
        btn_1.setOnClickListener(myOnclickListener);
        btn_2.setOnClickListener(myOnclickListener);
        btn_3.setOnClickListener(myOnclickListener);
        btn_4.setOnClickListener(myOnclickListener);
        btn_5.setOnClickListener(myOnclickListener);
        btn_6.setOnClickListener(myOnclickListener);
        btn_7.setOnClickListener(myOnclickListener);
        btn_8.setOnClickListener(myOnclickListener);
        btn_9.setOnClickListener(myOnclickListener);
        btn_10.setOnClickListener(myOnclickListener);
        btn_11.setOnClickListener(myOnclickListener);
        btn_12.setOnClickListener(myOnclickListener);
    }

    private void searchData() {
        // When checkControllingMachine fails, nothing is loaded, so the buttons keep their layout
        // text and styles and mLearnedKeyList is not set here.
        if (!checkControllingMachine()) return;
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // Mode 1 takes the local network path; any other mode either reaches the WAN path or, for
        // an old host, only shows a message and loads nothing.
        if (SmartHomeAreaUtil.currentNetMode == 1) {
            // 局域网搜索数据
            searchDataByArea();
        } else if (MachineUtil.isOldMachine(equipment)) {
            // 老款主机，不支持广域网
            showShort("请连接局域网");
        } else {
            // 广域网搜索数据
            searchDataByWan();
        }
    }

    private void searchDataByArea() {
        // The dialog opened here is closed either in the inner success callback or through
        // searchFail.
        LoadingUtil.showLoadingDialog(getContext(), false);
        final Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // The key-list query starts only after the learned-key query succeeds, so both lists are
        // assigned together in the inner callback; a failure at either step leaves the page
        // through searchFail.
        AreaNetClient.searchLearnedKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchLearnedKeyCallBack() {
            @Override
            public void onSuccess(final List<Integer> learnedKeyList) {
                LogUtil.d(TAG, "searchLearnedKey onSuccess: " + learnedKeyList);
                // The remote id is parsed from controlDevice.getId(), so that id must be numeric
                // text; parseInt throws NumberFormatException otherwise.
                AreaNetClient.searchInfraredKeyByRemoteID(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), Integer.parseInt(controlDevice.getId()), new SearchInfraredKeyCallBack() {
                    @Override
                    public void onSuccess(List<InfraredKey> list) {
                        LogUtil.d(TAG, "searchInfraredKeyByRemoteID onSuccess: " + list);
                        // If the fragment is no longer alive, the result is dropped before any
                        // field or view is touched.
                        if (!isAlive()) return;
                        mAllKeyList = list;
                        // Once this is non-null, KeyOnclickListener stops showing the waiting
                        // message and starts sending keys.
                        mLearnedKeyList = learnedKeyList;
                        // Both refresh methods read the two fields assigned just above.
                        refreshAllKeyStatus();
                        refreshAllKeyName();
                        LoadingUtil.stopLoadingDialog();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // Error codes are turned into text by SmartHomeAreaUtil.getErrMsg;
                        // searchFail then shows it and closes the page.
                        searchFail(SmartHomeAreaUtil.getErrMsg(errCode));
                    }
                });
            }

            @Override
            public void onFail(int errCode, String msg) {
                searchFail(SmartHomeAreaUtil.getErrMsg(errCode));
            }
        });
    }

    private void searchDataByWan() {
        // The WAN request identifies the remote by account, host device number, remote id and
        // device type instead of host IP and password.
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        RestClientBuilder builder = RestClient.builder();
        // Device type 44 is sent to a different endpoint; the parameters and the result handling
        // are the same for both endpoints.
        if (controlDevice.getType() == 44) {
            builder.url("/api/app/ctrl/GetCtrlMachine");
        } else {
            builder.url("/api/app/ctrl/GetInfTeleTwoKeys");
        }
        // exitPageAutoCancel ties the request to this page, and the builder's loading option shows
        // the progress dialog for the request.
        builder.exitPageAutoCancel(this)
                .loading(getContext(), false)
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", controlDevice.getId())
                .param("type", controlDevice.getType())
                .callback(new ResultListCallBack<SmartKey>(SmartKey.class) {
                    @Override
                    public void onSuccess(List<SmartKey> list) {
                        // Only a list accepted by Utils.isListNotNull is converted; otherwise a
                        // toast is shown, the page stays open and both lists keep their earlier
                        // values.
                        if (Utils.isListNotNull(list)) {
                            // Fresh lists are built on each success, so keys from an earlier load
                            // do not remain.
                            mLearnedKeyList = new ArrayList<>();
                            mAllKeyList = new ArrayList<>();
                            for (SmartKey key : list) {
                                // Each SmartKey becomes an InfraredKey with the same name and id,
                                // so the refresh methods handle LAN and WAN data alike. For
                                // example, keys A (id k1, learned) and B (id k2, not learned) give
                                // mAllKeyList [A, B] and mLearnedKeyList [k1].
                                InfraredKey infraredKey = new InfraredKey();
                                infraredKey.setKeyName(key.getName());
                                infraredKey.setKeyID(key.getKey());
                                mAllKeyList.add(infraredKey);
                                if (key.isLearned()) mLearnedKeyList.add(key.getKey());
                            }
                            LogUtil.d(TAG, "searchDataByWan onSuccess: " + mAllKeyList);
                            LogUtil.d(TAG, "searchDataByWan onSuccess: " + mLearnedKeyList);
                            refreshAllKeyStatus();
                            refreshAllKeyName();
                        } else {
                            // Unlike searchFail this does not pop the page; if no earlier load set
                            // mLearnedKeyList, clicks keep showing the waiting message.
                            showShort("获取数据失败");
                        }
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        // A request failure closes the page through searchFail, using the server's
                        // error text.
                        searchFail(errorMsg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Labels the twelve numbered buttons from mAllKeyList; keys that match no numbered slot, such
     * as arrows or power, are skipped, and a button with no matching key keeps its layout text.
     */
    private void refreshAllKeyName() {
        if (mAllKeyList != null) {
            int type;
            // Device type 5 takes its key set from its own id, 44 maps to 5 and 45 maps to 6, and
            // anything else gives 0. For example, type 5 with id "6" gives 6, and type 44 gives 5.
            if (controlDevice.getType() == 5) {
                type = Integer.parseInt(controlDevice.getId());
            } else if (controlDevice.getType() == 44) {
                type = 5;
            } else if (controlDevice.getType() == 45) {
                type = 6;
            } else {
                type = 0;
            }
            LogUtil.d(TAG, "refreshAllKeyName: " + type);
            for (InfraredKey key : mAllKeyList) {
                // The CUSTOM1_* ids are compared when type is 5; any other type, including 6 and
                // 0, is compared against CUSTOM2_*. A key whose id equals the slot-n id sets the
                // text of button n.
                if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_1.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_1.getKey())) {
                    btn_1.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_2.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_2.getKey())) {
                    btn_2.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_3.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_3.getKey())) {
                    btn_3.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_4.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_4.getKey())) {
                    btn_4.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_5.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_5.getKey())) {
                    btn_5.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_6.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_6.getKey())) {
                    btn_6.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_7.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_7.getKey())) {
                    btn_7.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_8.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_8.getKey())) {
                    btn_8.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_9.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_9.getKey())) {
                    btn_9.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_10.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_10.getKey())) {
                    btn_10.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_11.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_11.getKey())) {
                    btn_11.setText(key.getKeyName());
                } else if (key.getKeyID() == (type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_12.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_12.getKey())) {
                    btn_12.setText(key.getKeyName());
                }
            }
        }
    }

    /**
     * Grays out all seventeen styled buttons first, so a second load does not leave highlights
     * from the first; only the keys found in mLearnedKeyList are then re-highlighted.
     */
    private void refreshAllKeyStatus() {
        // 先都设置为灰色
        changeBtnStatus(btn_add, false);
        changeBtnStatus(btn_reduce, false);
        changeBtnStatus(btn_left, false);
        changeBtnStatus(btn_right, false);

        changeBtnStatus(btn_1, false);
        changeBtnStatus(btn_2, false);
        changeBtnStatus(btn_3, false);
        changeBtnStatus(btn_4, false);
        changeBtnStatus(btn_5, false);
        changeBtnStatus(btn_6, false);
        changeBtnStatus(btn_7, false);
        changeBtnStatus(btn_8, false);
        changeBtnStatus(btn_9, false);
        changeBtnStatus(btn_10, false);
        changeBtnStatus(btn_11, false);
        changeBtnStatus(btn_12, false);
        changeBtnStatus(btn_back, false);

        // With no learned list, every styled button stays gray.
        if (Utils.isListNotNull(mLearnedKeyList)) {
            int type;
            // The type is derived exactly as in refreshAllKeyName, but here only 5 and 6 highlight
            // anything; with type 0 every button stays gray.
            if (controlDevice.getType() == 5) {
                type = Integer.parseInt(controlDevice.getId());
            } else if (controlDevice.getType() == 44) {
                type = 5;
            } else if (controlDevice.getType() == 45) {
                type = 6;
            } else {
                type = 0;
            }
            // Repeated ids in the list only restyle the same button again, and ids that match no
            // styled button, such as power or the arrows, change nothing.
            for (Integer learnedKey : mLearnedKeyList) {
                if (type == 5) {
                    if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_ADD.getKey()) {
                        changeBtnStatus(btn_add, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_SUBTRACT.getKey()) {
                        changeBtnStatus(btn_reduce, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_LESS_THAN.getKey()) {
                        changeBtnStatus(btn_left, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_MORE_THAN.getKey()) {
                        changeBtnStatus(btn_right, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_BACK.getKey()) {
                        changeBtnStatus(btn_back, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_1.getKey()) {
                        changeBtnStatus(btn_1, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_2.getKey()) {
                        changeBtnStatus(btn_2, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_3.getKey()) {
                        changeBtnStatus(btn_3, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_4.getKey()) {
                        changeBtnStatus(btn_4, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_5.getKey()) {
                        changeBtnStatus(btn_5, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_6.getKey()) {
                        changeBtnStatus(btn_6, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_7.getKey()) {
                        changeBtnStatus(btn_7, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_8.getKey()) {
                        changeBtnStatus(btn_8, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_9.getKey()) {
                        changeBtnStatus(btn_9, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_10.getKey()) {
                        changeBtnStatus(btn_10, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_11.getKey()) {
                        changeBtnStatus(btn_11, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_12.getKey()) {
                        changeBtnStatus(btn_12, true);
                    }
                } else if (type == 6) {
                    if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_ADD.getKey()) {
                        changeBtnStatus(btn_add, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_SUBTRACT.getKey()) {
                        changeBtnStatus(btn_reduce, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_LESS_THAN.getKey()) {
                        changeBtnStatus(btn_left, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_MORE_THAN.getKey()) {
                        changeBtnStatus(btn_right, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_BACK.getKey()) {
                        changeBtnStatus(btn_back, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_1.getKey()) {
                        changeBtnStatus(btn_1, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_2.getKey()) {
                        changeBtnStatus(btn_2, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_3.getKey()) {
                        changeBtnStatus(btn_3, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_4.getKey()) {
                        changeBtnStatus(btn_4, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_5.getKey()) {
                        changeBtnStatus(btn_5, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_6.getKey()) {
                        changeBtnStatus(btn_6, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_7.getKey()) {
                        changeBtnStatus(btn_7, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_8.getKey()) {
                        changeBtnStatus(btn_8, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_9.getKey()) {
                        changeBtnStatus(btn_9, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_10.getKey()) {
                        changeBtnStatus(btn_10, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_11.getKey()) {
                        changeBtnStatus(btn_11, true);
                    } else if (learnedKey == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_12.getKey()) {
                        changeBtnStatus(btn_12, true);
                    }
                }
            }
        }
    }

    /**
     * Sets text color and outline from isCouldUse: theme color for usable keys, the no-learn gray
     * otherwise. The shape is chosen by comparing btn with the four round-button fields by
     * reference, so any other TextView passed in gets the rounded rectangle.
     */
    private void changeBtnStatus(TextView btn, boolean isCouldUse) {
        if (isCouldUse) {
            btn.setTextColor(getResources().getColor(R.color.themeColor));
            if (btn == btn_reduce || btn == btn_add || btn == btn_left || btn == btn_right) {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_themecolor));
            } else {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_themecolor_line));
            }
        } else {
            btn.setTextColor(getResources().getColor(R.color.textColor_no_learn));
            if (btn == btn_reduce || btn == btn_add || btn == btn_left || btn == btn_right) {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_gray));
            } else {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_gray_line));
            }
        }
    }

    /**
     * Shared failure path for both search routes: if the page is still alive it closes the loading
     * dialog, shows the message and pops this page.
     */
    private void searchFail(String msg) {
        if (!isAlive()) return;
        LoadingUtil.stopLoadingDialog();
        showShort(msg);
        pop();
    }

    @Override
    public void onClick(View v) {
        // Matched by view id; the right button and title icon also route here but have no branch.
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    // 遥控器按钮统一处理
    private class KeyOnclickListener implements View.OnClickListener {

        /**
         * Derives the key set type the same way the refresh methods do and sends the key mapped to
         * the clicked view. It does not check mLearnedKeyList for the key, so gray buttons also
         * call controlInfrared.
         */
        @Override
        public void onClick(View v) {
            // mLearnedKeyList is null until a search succeeds, so clicks before then only show
            // this message.
            if (mLearnedKeyList == null) {
                showShort("请稍后，查询按键中");
                return;
            }
            int id = v.getId();
            int type;
            // For example, device type 44 gives 5 and selects CUSTOM1_*, while type 45 gives 6 and
            // selects CUSTOM2_*; as in refreshAllKeyName, any type other than 5 uses CUSTOM2_*.
            if (controlDevice.getType() == 5) {
                type = Integer.parseInt(controlDevice.getId());
            } else if (controlDevice.getType() == 44) {
                type = 5;
            } else if (controlDevice.getType() == 45) {
                type = 6;
            } else {
                type = 0;
            }
            // 电源静音确定
            if (id == R.id.imv_off) {
                // The key value comes from getKey() on the chosen enum constant and is passed to
                // controlInfrared.
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_ON_OFF : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_ON_OFF).getKey());
            } else if (id == R.id.imv_mute) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_MUTE : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_MUTE).getKey());
            } else if (id == R.id.imv_ok) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_CONFIRM : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_CONFIRM).getKey());
            }
            // 上下左右
            else if (id == R.id.vg_up) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_UP : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_UP).getKey());
            } else if (id == R.id.vg_down) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_DOWM : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_DOWM).getKey());
            } else if (id == R.id.vg_left) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_LEFT : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_LEFT).getKey());
            } else if (id == R.id.vg_right) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_RIGHT : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_RIGHT).getKey());
            }
            // 减加、左右、返回
            else if (id == R.id.btn_reduce) {
                // The minus, plus, left and right buttons send SUBTRACT, ADD, LESS_THAN and
                // MORE_THAN, which are separate from the LEFT and RIGHT keys that the vg_left and
                // vg_right arrows send.
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_SUBTRACT : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_SUBTRACT).getKey());
            } else if (id == R.id.btn_add) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_ADD : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_ADD).getKey());
            } else if (id == R.id.btn_left) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_LESS_THAN : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_LESS_THAN).getKey());
            } else if (id == R.id.btn_right) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_MORE_THAN : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_MORE_THAN).getKey());
            } else if (id == R.id.btn_backkey) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_BACK : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_BACK).getKey());
            }
            // 数字键
            else if (id == R.id.btn_1) {
                // Button n sends the CUSTOM1_n or CUSTOM2_n key, the same id that
                // refreshAllKeyName uses to label it, so each label matches the key it sends.
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_1 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_1).getKey());
            } else if (id == R.id.btn_2) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_2 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_2).getKey());
            } else if (id == R.id.btn_3) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_3 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_3).getKey());
            } else if (id == R.id.btn_4) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_4 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_4).getKey());
            } else if (id == R.id.btn_5) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_5 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_5).getKey());
            } else if (id == R.id.btn_6) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_6 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_6).getKey());
            } else if (id == R.id.btn_7) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_7 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_7).getKey());
            } else if (id == R.id.btn_8) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_8 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_8).getKey());
            } else if (id == R.id.btn_9) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_9 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_9).getKey());
            } else if (id == R.id.btn_10) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_10 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_10).getKey());
            } else if (id == R.id.btn_11) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_11 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_11).getKey());
            } else if (id == R.id.btn_12) {
                controlInfrared((type == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_12 : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_12).getKey());
            }
        }
    }
}
