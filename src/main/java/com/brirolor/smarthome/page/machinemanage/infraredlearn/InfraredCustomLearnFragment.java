/*
 * Presents a learning screen for a custom infrared remote: 17 text buttons plus seven image or
 * group keys that each stand for one key ID. onBindView reads the remote and equipment arguments,
 * binds views and listeners, then searchData asks AreaNetClient first for the learned key IDs and
 * then for the remote's key details. The two lists it stores drive refreshAllKeyStatus, which
 * styles learned buttons, and refreshAllKeyName, which labels numbered buttons. A tap sends a
 * learn request and reloads both lists, a long press renames a numbered key, and the toolbar pops,
 * clears all learned keys, or renames the remote.
 */
package com.brirolor.smarthome.page.machinemanage.infraredlearn;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.callback.ClearKeyCallBack;
import com.brirolor.areasdk.sdk.callback.LearnKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchLearnedKeyCallBack;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.CheckMachineFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模拟遥控 自定义
 */

public class InfraredCustomLearnFragment extends CheckMachineFragment implements View.OnClickListener {
    /**
     * Found in initViews. Its left button pops the page, its right button asks before clearing
     * every learned key, and its title icon opens the remote rename dialog. It stays null until
     * onBindView has run.
     */
    private CustomToolBar toolBal;

    /**
     * Read from the arguments in onBindView. getRemoteID picks the CUSTOM1 or CUSTOM2 key set and
     * is the ID used for key lookup and clearing, getDevID goes on learn requests, and getName is
     * the toolbar title. The remote rename callback changes this object in place.
     */
    private Remote mRemote;
    /**
     * Supplies the area IP, device number and device password that every AreaNetClient call in
     * this class passes first.
     */
    private Equipment equipment;

    /**
     * 已学习  的 按键id列表
     */
    private List<Integer> mLearnedKeyList;
    /**
     * 按键详情列表
     */
    private List<InfraredKey> mAllKeyList;
    /**
     * Built on the first learn request and reused after that. Both learn callbacks act only while
     * it is still showing, so if the dialog has been dismissed a late reply is dropped and no
     * refresh follows.
     */
    private LearnInfraredKeyDialog learnInfraredKeyDialog;

    /**
     * Only the TextView keys below get learned or unlearned styling in changeBtnStatus. The off,
     * mute, OK and direction keys bound in initListeners are looked up by ID and never styled.
     */
    private TextView btn_reduce;
    private TextView btn_add;
    private TextView btn_left;
    private TextView btn_right;
    /**
     * btn_1 to btn_12 are the only keys that also take a long press for renaming, and their text
     * comes from key names in mAllKeyList.
     */
    private TextView btn_1;
    private TextView btn_2;
    private TextView btn_3;
    private TextView btn_4;
    private TextView btn_5;
    private TextView btn_6;
    private TextView btn_7;
    private TextView btn_8;
    private TextView btn_9;
    private TextView btn_10;
    private TextView btn_11;
    private TextView btn_12;
    private TextView btn_back;


    /**
     * One instance of each listener serves all keys. Each listener works out the key from the
     * clicked view's ID and the current remote ID, so both fields must be set before any key is
     * touched.
     */
    private KeyOnclickListener myOnclickListener = new KeyOnclickListener();
    private KeyOnLongClickListener myOnLongClickListener = new KeyOnLongClickListener();

    /**
     * The bundle keys "remote" and "equipment" must match what onBindView reads. Both objects are
     * passed as Serializable, so the fragment works on the objects held in its arguments.
     */
    public static InfraredCustomLearnFragment newInstance(Remote remote, Equipment equipment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("remote", remote);
        bundle.putSerializable("equipment", equipment);
        InfraredCustomLearnFragment fragment = new InfraredCustomLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        // Returns the toolbar view found in initViews. It is null if this is called before
        // onBindView.
        return toolBal.getToolBar();
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_custom;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View v) {
        // The arguments are read first because initViews sets the title from mRemote. searchData
        // runs last so its callbacks find views and listeners already in place.
        Bundle bundle = getArguments();
        mRemote = (Remote) bundle.getSerializable("remote");
        equipment = (Equipment) bundle.getSerializable("equipment");
        initViews();
        initListeners();
        searchData();

    }

    /**
     * Binds every styled key to its field. Unlike the other lookups, btn_back uses the layout ID
     * btn_backkey, and the click dispatcher compares against that ID.
     */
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
        // Needs mRemote to be non-null here. A fragment built without newInstance arguments would
        // fail at this line.
        toolBal.setTitle(mRemote.getName());
    }

    /**
     * Wires the toolbar buttons to this fragment's onClick and every remote key to the shared key
     * listeners.
     */
    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        toolBal.getTitleIcon().setOnClickListener(this);

        // These image and group keys only start learning. refreshAllKeyStatus never restyles them,
        // so their look does not show whether they have been learned.
        findView(R.id.imv_off).setOnClickListener(myOnclickListener);
        findView(R.id.imv_mute).setOnClickListener(myOnclickListener);
        findView(R.id.imv_ok).setOnClickListener(myOnclickListener);
        findView(R.id.vg_up).setOnClickListener(myOnclickListener);
        findView(R.id.vg_down).setOnClickListener(myOnclickListener);
        findView(R.id.vg_left).setOnClickListener(myOnclickListener);
        findView(R.id.vg_right).setOnClickListener(myOnclickListener);
        btn_reduce.setOnClickListener(myOnclickListener);
        btn_add.setOnClickListener(myOnclickListener);
        btn_left.setOnClickListener(myOnclickListener);
        btn_right.setOnClickListener(myOnclickListener);
        btn_back.setOnClickListener(myOnclickListener);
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
//        备注名
        btn_1.setOnLongClickListener(myOnLongClickListener);
        btn_2.setOnLongClickListener(myOnLongClickListener);
        btn_3.setOnLongClickListener(myOnLongClickListener);
        btn_4.setOnLongClickListener(myOnLongClickListener);
        btn_5.setOnLongClickListener(myOnLongClickListener);
        btn_6.setOnLongClickListener(myOnLongClickListener);
        btn_7.setOnLongClickListener(myOnLongClickListener);
        btn_8.setOnLongClickListener(myOnLongClickListener);
        btn_9.setOnLongClickListener(myOnLongClickListener);
        btn_10.setOnLongClickListener(myOnLongClickListener);
        btn_11.setOnLongClickListener(myOnLongClickListener);
        btn_12.setOnLongClickListener(myOnLongClickListener);

    }

    /**
     * Chains two requests: the second starts only inside the first's success callback, and each
     * call passes equipment credentials. The fields are assigned only when both calls succeed, so
     * after a failure the previous lists, or null on first load, stay in place. Both failure paths
     * end the loading dialog: directly when the fragment is no longer alive, or through searchFail
     * otherwise.
     */
    private void searchData() {
        /*
          先查询学习列表 获得按键id列表， 再根据遥控器id查询按键详情名称
         */
        LoadingUtil.showLoadingDialog(getContext(), false);
        // The learned list returned here covers keys by ID only. It is held until the key detail
        // call returns so that both lists are stored together.
        AreaNetClient.searchLearnedKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchLearnedKeyCallBack() {
            @Override
            public void onSuccess(List<Integer> learnedKeyList) {
                // Key details are fetched by getRemoteID. This is the list whose names and IDs the
                // rename dialog and button labels use.
                AreaNetClient.searchInfraredKeyByRemoteID(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), mRemote.getRemoteID(), new SearchInfraredKeyCallBack() {
                    @Override
                    public void onSuccess(List<InfraredKey> infraredKeys) {
                        // Both lists are stored in the same step so that status and names are
                        // always drawn from one consistent reply. mLearnedKeyList becoming
                        // non-null also unblocks taps in KeyOnclickListener.
                        mAllKeyList = infraredKeys;
                        mLearnedKeyList = learnedKeyList;
                        // The refresh methods check isAlive themselves, so this callback needs no
                        // check of its own. The loading dialog is stopped even if the fragment has
                        // gone.
                        refreshAllKeyStatus();
                        refreshAllKeyName();
                        LoadingUtil.stopLoadingDialog();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // When the fragment is not alive, only the loading dialog is stopped.
                        // Otherwise searchFail shows the mapped error text and also pops this
                        // page.
                        if (!isAlive()) {
                            LoadingUtil.stopLoadingDialog();
                            return;
                        }
                        searchFail(SmartHomeAreaUtil.getErrMsg(code));
                    }
                });
            }

            // A failure of the first request means the detail request never starts, and this is
            // handled the same way as a detail failure.
            @Override
            public void onFail(int code, String msg) {
                if (!isAlive()) {
                    LoadingUtil.stopLoadingDialog();
                    return;
                }
                searchFail(SmartHomeAreaUtil.getErrMsg(code));
            }
        });
    }

    /**
     * Labels each numbered button from the key whose ID matches that button's slot. For example,
     * with remote ID 5, a key whose ID equals CUSTOM1_3.getKey() sets btn_3's text. Any remote ID
     * other than 5 uses the CUSTOM2 IDs. Keys with no matching slot are ignored, and buttons with
     * no matching key keep whatever text they had.
     */
    private void refreshAllKeyName() {
        if (mAllKeyList == null) return;
        if (!isAlive()) return;
        // The remote ID is read once so that every comparison in the loop uses the same key set.
        int remoteID = mRemote.getRemoteID();
        for (InfraredKey key : mAllKeyList) {
            // The else-if chain stops at the first matching slot for each key. If two keys share
            // an ID, the one later in the list wins the button's text.
            if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_1.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_1.getKey())) {
                btn_1.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_2.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_2.getKey())) {
                btn_2.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_3.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_3.getKey())) {
                btn_3.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_4.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_4.getKey())) {
                btn_4.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_5.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_5.getKey())) {
                btn_5.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_6.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_6.getKey())) {
                btn_6.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_7.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_7.getKey())) {
                btn_7.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_8.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_8.getKey())) {
                btn_8.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_9.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_9.getKey())) {
                btn_9.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_10.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_10.getKey())) {
                btn_10.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_11.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_11.getKey())) {
                btn_11.setText(key.getKeyName());
            } else if (key.getKeyID() == (remoteID == 5 ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_12.getKey() : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_12.getKey())) {
                btn_12.setText(key.getKeyName());
            }
        }
    }

    /**
     * Resets all 17 styled buttons to the unlearned look, then marks each learned ID's button as
     * learned. The reset makes keys dropped from the list, for example after clearing, turn gray
     * again. Only remote IDs 5 and 6 have a mapping here, so any other ID leaves every button
     * gray. Learned IDs from the other set, or for the image keys, match nothing.
     */
    private void refreshAllKeyStatus() {
        if (!isAlive()) return;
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
        // When Utils.isListNotNull rejects the list, for example after requestClearAllKey has
        // emptied it, the loop is skipped and every button keeps the gray look from the reset
        // above.
        if (Utils.isListNotNull(mLearnedKeyList)) {
            int remoteID = mRemote.getRemoteID();
            // Each learned ID lights at most one button. Example: with remote ID 5 and learned IDs
            // CUSTOM1_ADD and CUSTOM1_7, only btn_add and btn_7 turn to the theme colour.
            for (Integer keyID : mLearnedKeyList) {
                if (remoteID == 5) {
                    if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_ADD.getKey()) changeBtnStatus(btn_add, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_SUBTRACT.getKey())
                        changeBtnStatus(btn_reduce, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_LESS_THAN.getKey())
                        changeBtnStatus(btn_left, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_MORE_THAN.getKey())
                        changeBtnStatus(btn_right, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_BACK.getKey())
                        changeBtnStatus(btn_back, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_1.getKey())
                        changeBtnStatus(btn_1, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_2.getKey())
                        changeBtnStatus(btn_2, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_3.getKey())
                        changeBtnStatus(btn_3, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_4.getKey())
                        changeBtnStatus(btn_4, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_5.getKey())
                        changeBtnStatus(btn_5, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_6.getKey())
                        changeBtnStatus(btn_6, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_7.getKey())
                        changeBtnStatus(btn_7, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_8.getKey())
                        changeBtnStatus(btn_8, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_9.getKey())
                        changeBtnStatus(btn_9, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_10.getKey())
                        changeBtnStatus(btn_10, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_11.getKey())
                        changeBtnStatus(btn_11, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_12.getKey())
                        changeBtnStatus(btn_12, true);
                } else if (remoteID == 6) {
                    // Mirrors the remote-5 branch using the CUSTOM2 key IDs, with the same button
                    // for each key role.
                    if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_ADD.getKey()) changeBtnStatus(btn_add, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_SUBTRACT.getKey())
                        changeBtnStatus(btn_reduce, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_LESS_THAN.getKey())
                        changeBtnStatus(btn_left, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_MORE_THAN.getKey())
                        changeBtnStatus(btn_right, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_BACK.getKey())
                        changeBtnStatus(btn_back, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_1.getKey())
                        changeBtnStatus(btn_1, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_2.getKey())
                        changeBtnStatus(btn_2, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_3.getKey())
                        changeBtnStatus(btn_3, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_4.getKey())
                        changeBtnStatus(btn_4, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_5.getKey())
                        changeBtnStatus(btn_5, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_6.getKey())
                        changeBtnStatus(btn_6, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_7.getKey())
                        changeBtnStatus(btn_7, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_8.getKey())
                        changeBtnStatus(btn_8, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_9.getKey())
                        changeBtnStatus(btn_9, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_10.getKey())
                        changeBtnStatus(btn_10, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_11.getKey())
                        changeBtnStatus(btn_11, true);
                    else if (keyID == com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_12.getKey())
                        changeBtnStatus(btn_12, true);
                }
            }
        }

    }

    /**
     * Sets text colour and outline for one button: the theme colour when status is true, the
     * not-learned colour when false. The four plus, minus, left and right buttons get circle
     * outlines, and every other button gets a rounded rectangle, so the shape stays the same
     * across both states.
     */
    private void changeBtnStatus(TextView btn, boolean status) {
        if (status) {
            btn.setTextColor(getResources().getColor(R.color.themeColor));
            // Compares object identity with the fields, which is why those fields must already be
            // bound by initViews before any refresh runs.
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
     * Ends the loading dialog, shows the error text, and leaves the page, because the screen
     * cannot work without both key lists.
     */
    private void searchFail(String errMsg) {
        LoadingUtil.stopLoadingDialog();
        showShort(errMsg);
        pop();
    }

    /**
     * Shows the waiting dialog and asks the device to learn one key ID for this remote. On success
     * it reloads both lists through searchData, so status and names come from the device instead
     * of being patched locally. The key is sent whether or not it has already been learned, so
     * tapping a learned key learns it again.
     */
    private void sendLearnRequest(int keyID) {
        // The dialog is created once using the current context and kept in the field, so repeated
        // taps reuse the same instance.
        if (learnInfraredKeyDialog == null) {
            learnInfraredKeyDialog = new LearnInfraredKeyDialog(getContext());
        }
        learnInfraredKeyDialog.show();
        // Unlike the search and clear calls, which pass getRemoteID, the learn call sends the
        // remote's getDevID together with the key ID.
        AreaNetClient.learnInfraredKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), mRemote.getDevID(), keyID, new LearnKeyCallBack() {
            @Override
            public void onSuccess() {
                // The isShowing check means a result that arrives after the user has dismissed the
                // dialog neither shows a message nor triggers a refresh.
                if (isAlive() && learnInfraredKeyDialog != null && learnInfraredKeyDialog.isShowing()) {
                    showShort("学习成功");
                    learnInfraredKeyDialog.cancel();
                    searchData();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed learn only shows the mapped error and closes the dialog. Status is left
                // as it was, since nothing is queried again.
                if (isAlive() && learnInfraredKeyDialog != null && learnInfraredKeyDialog.isShowing()) {
                    showShort(SmartHomeAreaUtil.getErrMsg(code));
                    learnInfraredKeyDialog.cancel();
                }
            }
        });
    }

    //编辑按键名称
    private void requestEditKeyName(int keyID) {
        if (mAllKeyList == null) return;
        for (final InfraredKey keyInfo : mAllKeyList) {
            if (keyID == keyInfo.getKeyID()) {
                new EditKeyNameDialog(getContext(), keyInfo, equipment, new EditKeyNameDialog.EditKeyNameCallBack() {
                    @Override
                    public void onEdited(String newName) {
                        // keyInfo is the same object held in mAllKeyList, so refreshAllKeyName
                        // picks up the new name without any reload.
                        keyInfo.setKeyName(newName);
                        refreshAllKeyName();
                    }
                }).show();
                // Returns after the first match, so only one dialog opens even if several keys
                // share the ID.
                return;
            }
        }
    }

    /**
     * Asks the device to remove every learned key for this remote ID. On success the local learned
     * list is emptied in place and only the status styling is redrawn. Key names in mAllKeyList
     * and the button labels stay as they were. The failure callback stops loading and shows a
     * message without checking isAlive.
     */
    private void requestClearAllKey() {
        LoadingUtil.showLoadingDialog(getContext(), false);
        AreaNetClient.clearLearnedKeyByRemoteID(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), mRemote.getRemoteID(), new ClearKeyCallBack() {
            @Override
            public void onFail(int code, String msg) {
                LoadingUtil.stopLoadingDialog();
                showShort(SmartHomeAreaUtil.getErrMsg(code));
            }

            @Override
            public void onSuccess() {
                LoadingUtil.stopLoadingDialog();
                // The loading dialog is stopped before this check, so it is closed even if the
                // fragment is no longer alive.
                if (!isAlive()) return;
                showShort("清除成功");
                // The list is null if the initial search never succeeded. In that case it stays
                // null and taps stay blocked until a later search succeeds.
                if (mLearnedKeyList != null) {
                    mLearnedKeyList.clear();
                }
                refreshAllKeyStatus();
            }
        });
    }

    /**
     * Handles only the three toolbar views, matched by comparing IDs with the toolbar's own button
     * views.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {
            // Clearing runs only from onConfirm. Cancelling closes the prompt and leaves
            // everything unchanged.
            showTipDialog("是否确实清除所有已学习按键？", true, "取消", "确定", new TipDialog.TipClickCallBack() {
                @Override
                public void onConfirm() {
                    requestClearAllKey();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (id == toolBal.getTitleIcon().getId()) {
            // The rename dialog receives the shared mRemote and equipment objects. On success the
            // new name is written into mRemote and the title, and an EventBus event with code 6
            // and no payload is posted for subscribers elsewhere.
            new EditRemoteNameDialog(getContext(), mRemote, equipment, new EditRemoteNameDialog.EditRemoteNameCallBack() {
                @Override
                public void onEdited(String newName) {
                    mRemote.setName(newName);
                    toolBal.setTitle(newName);
                    EventBus.getDefault().post(new EventData<>(6, null));
                }
            }).show();
        }
    }

    /**
     * Maps each tapped key's view ID to the key ID of the remote's set and sends a learn request
     * for it. Example: btn_3 with remote ID 5 sends CUSTOM1_3.getKey(), while any other remote ID
     * sends CUSTOM2_3.getKey(). Views with an unlisted ID do nothing.
     */
    private class KeyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // mLearnedKeyList is only set once both searchData requests have succeeded, so this
            // blocks learning until the first load is done and tells the user to wait.
            if(mLearnedKeyList==null){
                showShort("请稍后，查询按键中");
                return;
            }
            int id = v.getId();
            // Read on every tap, so a remote object changed later still gives the right key set.
            int remoteID = mRemote.getRemoteID();
            if (id == R.id.imv_off) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_ON_OFF.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_ON_OFF.getKey());
            } else if (id == R.id.imv_mute) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_MUTE.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_MUTE.getKey());
            } else if (id == R.id.imv_ok) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_CONFIRM.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_CONFIRM.getKey());

            } else if (id == R.id.vg_up) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_UP.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_UP.getKey());
            } else if (id == R.id.vg_down) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_DOWM.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_DOWM.getKey());
            } else if (id == R.id.vg_left) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_LEFT.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_LEFT.getKey());
            } else if (id == R.id.vg_right) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_RIGHT.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_RIGHT.getKey());
            } else if (id == R.id.btn_reduce) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_SUBTRACT.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_SUBTRACT.getKey());
            } else if (id == R.id.btn_add) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_ADD.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_ADD.getKey());
            } else if (id == R.id.btn_left) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_LESS_THAN.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_LESS_THAN.getKey());
            } else if (id == R.id.btn_right) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_MORE_THAN.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_MORE_THAN.getKey());
            } else if (id == R.id.btn_backkey) {
                // The back key's field is btn_back, but its layout ID is btn_backkey, which is the
                // ID matched here.
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_BACK.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_BACK.getKey());
            } else if (id == R.id.btn_1) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_1.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_1.getKey());
            } else if (id == R.id.btn_2) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_2.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_2.getKey());
            } else if (id == R.id.btn_3) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_3.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_3.getKey());
            } else if (id == R.id.btn_4) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_4.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_4.getKey());
            } else if (id == R.id.btn_5) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_5.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_5.getKey());
            } else if (id == R.id.btn_6) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_6.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_6.getKey());
            } else if (id == R.id.btn_7) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_7.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_7.getKey());
            } else if (id == R.id.btn_8) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_8.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_8.getKey());
            } else if (id == R.id.btn_9) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_9.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_9.getKey());
            } else if (id == R.id.btn_10) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_10.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_10.getKey());
            } else if (id == R.id.btn_11) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_11.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_11.getKey());
            } else if (id == R.id.btn_12) {
                sendLearnRequest(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_12.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_12.getKey());
            }
        }
    }

    /**
     * Maps a long-pressed numbered button to its key ID, using the same remote-5 rule as the click
     * listener, and opens the rename dialog for that key. Other views fall through with no action.
     */
    private class KeyOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // This checks mAllKeyList, while the click listener checks mLearnedKeyList. searchData
            // assigns both in the same callback, so both guards clear at the same moment.
            if(mAllKeyList==null){
                showShort("请稍后，查询按键中");
                return true;
            }
            int id = v.getId();
            int remoteID = mRemote.getRemoteID();
            if (id == R.id.btn_1) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_1.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_1.getKey());
            } else if (id == R.id.btn_2) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_2.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_2.getKey());
            } else if (id == R.id.btn_3) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_3.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_3.getKey());
            } else if (id == R.id.btn_4) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_4.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_4.getKey());
            } else if (id == R.id.btn_5) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_5.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_5.getKey());
            } else if (id == R.id.btn_6) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_6.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_6.getKey());
            } else if (id == R.id.btn_7) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_7.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_7.getKey());
            } else if (id == R.id.btn_8) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_8.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_8.getKey());
            } else if (id == R.id.btn_9) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_9.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_9.getKey());
            } else if (id == R.id.btn_10) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_10.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_10.getKey());
            } else if (id == R.id.btn_11) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_11.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_11.getKey());
            } else if (id == R.id.btn_12) {
                requestEditKeyName(remoteID == 5
                        ? com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_12.getKey()
                        : com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_12.getKey());
            }
            // Returning true consumes the long press, so Android does not also deliver a click,
            // and releasing the button does not start a learn request.
            return true;
        }
    }
}
