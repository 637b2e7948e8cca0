/*
 * A fragment screen that teaches an infrared gateway the keys of one set-top-box remote. On bind
 * it reads the remote and gateway from its arguments, finds the key views, wires the listeners,
 * and asks the gateway for the keys it has already learned. The returned codes are kept in
 * mLearnedKeyList, and refreshAllKeyStatus uses them to paint 22 of the buttons as learned or not
 * learned. Tapping a key sends a learn request for that key's InfraredKey code while a dialog
 * waits; on success the query runs again so the colors update. The toolbar can leave the screen,
 * clear every learned key of the remote after a confirmation, or rename the remote.
 */
package com.brirolor.smarthome.page.machinemanage.infraredlearn;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.callback.ClearKeyCallBack;
import com.brirolor.areasdk.sdk.callback.LearnKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchLearnedKeyCallBack;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.CheckMachineFragment;
import com.brirolor.smarthome.enums.devicekey.InfraredKey;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * class describe: 机顶盒红外设备，学习
 */

public class InfraredTopBoxLearnFragment extends CheckMachineFragment implements View.OnClickListener {
    /**
     * Found in initViews; its left button, right button and title icon are the only views handled
     * by the fragment's own onClick.
     */
    private CustomToolBar toolBal;

    /**
     * The remote being taught, read from the "remote" argument. Its DevID goes with each learn
     * request, its RemoteID with clear-all, and its name is the toolbar title.
     */
    private Remote mRemote;
    /**
     * The gateway, read from the "equipment" argument. Its area IP, device number and password are
     * passed to every AreaNetClient call in this screen.
     */
    private Equipment equipment;//网关设备，当然填写为红外网关设备

    /**
     * Null until the first search succeeds, and KeyOnclickListener refuses to learn while it is
     * null. Each successful search replaces it, and a successful clear empties it in place.
     */
    private List<Integer> mLearnedKeyList;//已学习的key
    /**
     * Created on first use and then reused. Learn callbacks check whether it is still showing to
     * decide if their result still applies.
     */
    private LearnInfraredKeyDialog learnInfraredKeyDialog;//学习红外按键时显示

    /**
     * These fields exist because refreshAllKeyStatus and changeBtnStatus must recolor these
     * buttons. Power, mute, OK and the four directions are looked up only to attach listeners and
     * are never recolored.
     */
    private TextView btn_A;//A
    private TextView btn_B;//B
    private TextView btn_C;//C
    private TextView btn_D;//D

    private TextView btn_chReduce;//频道-
    private TextView btn_chAdd;//频道+
    private TextView btn_volAdd;//音量+
    private TextView btn_volReduce;//音量-

    private TextView btn_1;
    private TextView btn_2;
    private TextView btn_3;
    private TextView btn_4;
    private TextView btn_5;
    private TextView btn_6;
    private TextView btn_7;
    private TextView btn_8;
    private TextView btn_9;
    private TextView btn_0;
    private TextView btn_back;

    private TextView btn_lastPage;//上一页
    private TextView btn_nextPage;//下一页
    private TextView btn_homePage;//主页

    /**
     * 创建该fragment
     *
     * @param remote：红外遥控器
     * @param equipment:红外网关
     */
    public static InfraredTopBoxLearnFragment newInstance(Remote remote, Equipment equipment) {
        // The keys "remote" and "equipment" must match the ones onBindView reads back, so the
        // fragment has to be built through this method.
        Bundle bundle = new Bundle();
        bundle.putSerializable("remote", remote);
        bundle.putSerializable("equipment", equipment);
        InfraredTopBoxLearnFragment fragment = new InfraredTopBoxLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        // Returns the plain Toolbar held inside the custom toolbar view found in initViews.
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        // Returns a layout resource id, which the base class accepts as an Object.
        return R.layout.fragment_infrared_top_box;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // The order matters. The arguments must be read first because initViews sets the title
        // from mRemote, the listeners need the views already found, and the search runs last so
        // its result has buttons to paint.
        Bundle bundle = getArguments();
        mRemote = (Remote) bundle.getSerializable("remote");
        equipment = (Equipment) bundle.getSerializable("equipment");
        initViews();
        initListeners();
        searchData();
    }

    /**
     * 初始化各项view
     */
    private void initViews() {
        // Each findView result is cast to the field's type by assignment, so a layout id that
        // points at a different view type would fail here.
        toolBal = findView(R.id.toolBal);
        btn_A = findView(R.id.btn_A);
        btn_B = findView(R.id.btn_B);
        btn_C = findView(R.id.btn_C);
        btn_D = findView(R.id.btn_D);

        btn_chReduce = findView(R.id.btn_chReduce);
        btn_chAdd = findView(R.id.btn_chAdd);
        btn_volAdd = findView(R.id.btn_volAdd);
        btn_volReduce = findView(R.id.btn_volReduce);

        btn_1 = findView(R.id.btn_1);
        btn_2 = findView(R.id.btn_2);
        btn_3 = findView(R.id.btn_3);
        btn_4 = findView(R.id.btn_4);
        btn_5 = findView(R.id.btn_5);
        btn_6 = findView(R.id.btn_6);
        btn_7 = findView(R.id.btn_7);
        btn_8 = findView(R.id.btn_8);
        btn_9 = findView(R.id.btn_9);
        btn_0 = findView(R.id.btn_0);
        // The back key's layout id is btn_backkey, not btn_back; KeyOnclickListener matches on
        // this same id.
        btn_back = findView(R.id.btn_backkey);

        btn_lastPage = findView(R.id.btn_lastPage);
        btn_nextPage = findView(R.id.btn_nextPage);
        btn_homePage = findView(R.id.btn_homePage);

        // Requires mRemote to be set already, which onBindView does before calling this.
        toolBal.setTitle(mRemote.getName());
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // The three toolbar controls go to this fragment's onClick.
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        toolBal.getTitleIcon().setOnClickListener(this);


        // Every remote key goes to the one shared KeyOnclickListener. The field initializer has
        // already created it when the fragment was constructed, so it is not null here.
        findView(R.id.imv_off).setOnClickListener(myOnclickListener);
        findView(R.id.imv_mute).setOnClickListener(myOnclickListener);
        findView(R.id.imv_ok).setOnClickListener(myOnclickListener);
        findView(R.id.vg_up).setOnClickListener(myOnclickListener);
        findView(R.id.vg_down).setOnClickListener(myOnclickListener);
        findView(R.id.vg_left).setOnClickListener(myOnclickListener);
        findView(R.id.vg_right).setOnClickListener(myOnclickListener);

        btn_A.setOnClickListener(myOnclickListener);
        btn_B.setOnClickListener(myOnclickListener);
        btn_C.setOnClickListener(myOnclickListener);
        btn_D.setOnClickListener(myOnclickListener);

        btn_chReduce.setOnClickListener(myOnclickListener);
        btn_chAdd.setOnClickListener(myOnclickListener);
        btn_volAdd.setOnClickListener(myOnclickListener);
        btn_volReduce.setOnClickListener(myOnclickListener);

        btn_1.setOnClickListener(myOnclickListener);
        btn_2.setOnClickListener(myOnclickListener);
        btn_3.setOnClickListener(myOnclickListener);
        btn_4.setOnClickListener(myOnclickListener);
        btn_5.setOnClickListener(myOnclickListener);
        btn_6.setOnClickListener(myOnclickListener);
        btn_7.setOnClickListener(myOnclickListener);
        btn_8.setOnClickListener(myOnclickListener);
        btn_9.setOnClickListener(myOnclickListener);
        btn_0.setOnClickListener(myOnclickListener);
        btn_back.setOnClickListener(myOnclickListener);

        btn_lastPage.setOnClickListener(myOnclickListener);
        btn_nextPage.setOnClickListener(myOnclickListener);
        btn_homePage.setOnClickListener(myOnclickListener);
    }

    /**
     * 查询已学习的数据
     */
    private void searchData() {
        // 启动等待动画，不可手动取消
        LoadingUtil.showLoadingDialog(getContext(), false);
        // Only the gateway credentials are sent, with no remote id. The answer is a list of
        // integer key codes. The loading dialog shown just before this cannot be cancelled by the
        // user, so it stays until a callback stops it.
        AreaNetClient.searchLearnedKey(equipment.getAreaIP(), equipment.getDevice_num(),
                equipment.getDevice_pwd(), new SearchLearnedKeyCallBack() {
                    @Override
                    public void onSuccess(List<Integer> list) {
                        // The list is stored even if the fragment is gone. refreshAllKeyStatus
                        // then returns early, and the loading dialog is still stopped.
                        mLearnedKeyList = list;
                        refreshAllKeyStatus();
                        LoadingUtil.stopLoadingDialog();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // If the fragment is gone, only the dialog is closed. Otherwise searchFail
                        // also shows the error and closes the screen, and this also happens when
                        // the re-query after a successful learn fails.
                        if (!isAlive()) {
                            LoadingUtil.stopLoadingDialog();
                            return;
                        }
                        searchFail(SmartHomeAreaUtil.getErrMsg(errCode));
                    }
                });
    }

    /**
     * 刷新所有按键状态
     */
    private void refreshAllKeyStatus() {
        // The callbacks that call this method can arrive after the fragment has left, so views are
        // not touched then.
        if (!isAlive()) {
            return;
        }
        // 初始状态都是未学习状态，再根据已学习的key做更新
        changeBtnStatus(btn_chAdd, false);
        // Every painted button is reset before the learned ones are marked. Without the reset, a
        // key that is no longer in the list, for example after clear-all, would stay colored.
        changeBtnStatus(btn_chReduce, false);
        changeBtnStatus(btn_volAdd, false);
        changeBtnStatus(btn_volReduce, false);

        changeBtnStatus(btn_1, false);
        changeBtnStatus(btn_2, false);
        changeBtnStatus(btn_3, false);
        changeBtnStatus(btn_4, false);
        changeBtnStatus(btn_5, false);
        changeBtnStatus(btn_6, false);
        changeBtnStatus(btn_7, false);
        changeBtnStatus(btn_8, false);
        changeBtnStatus(btn_9, false);
        changeBtnStatus(btn_0, false);
        changeBtnStatus(btn_back, false);

        changeBtnStatus(btn_A, false);
        changeBtnStatus(btn_B, false);
        changeBtnStatus(btn_C, false);
        changeBtnStatus(btn_D, false);

        changeBtnStatus(btn_lastPage, false);
        changeBtnStatus(btn_nextPage, false);
        changeBtnStatus(btn_homePage, false);

        // Each code is matched against the 22 recolorable keys. Codes for power, mute, OK or the
        // directions match no branch and are ignored, and a repeated code only paints the same
        // button again.
        if (Utils.isListNotNull(mLearnedKeyList)) {
            for (Integer learnedKey : mLearnedKeyList) {
                if (learnedKey == InfraredKey.TOP_BOX_CH_ADD.getKey()) {
                    changeBtnStatus(btn_chAdd, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_CH_SUBTRACT.getKey()) {
                    changeBtnStatus(btn_chReduce, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_VOL_ADD.getKey()) {
                    changeBtnStatus(btn_volAdd, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_VOL_SUBTRACT.getKey()) {
                    changeBtnStatus(btn_volReduce, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_1.getKey()) {
                    changeBtnStatus(btn_1, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_2.getKey()) {
                    changeBtnStatus(btn_2, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_3.getKey()) {
                    changeBtnStatus(btn_3, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_4.getKey()) {
                    changeBtnStatus(btn_4, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_5.getKey()) {
                    changeBtnStatus(btn_5, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_6.getKey()) {
                    changeBtnStatus(btn_6, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_7.getKey()) {
                    changeBtnStatus(btn_7, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_8.getKey()) {
                    changeBtnStatus(btn_8, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_9.getKey()) {
                    changeBtnStatus(btn_9, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_0.getKey()) {
                    changeBtnStatus(btn_0, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_BACK.getKey()) {
                    changeBtnStatus(btn_back, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_A.getKey()) {
                    changeBtnStatus(btn_A, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_B.getKey()) {
                    changeBtnStatus(btn_B, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_C.getKey()) {
                    changeBtnStatus(btn_C, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_D.getKey()) {
                    changeBtnStatus(btn_D, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_PREVIOUS_PAGE.getKey()) {
                    changeBtnStatus(btn_lastPage, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_FOLLOWING_PAGE.getKey()) {
                    changeBtnStatus(btn_nextPage, true);
                } else if (learnedKey == InfraredKey.TOP_BOX_HOME_PAGE.getKey()) {
                    changeBtnStatus(btn_homePage, true);
                }
            }
        }
    }

    /**
     * 修改按键的的显示
     */
    private void changeBtnStatus(TextView btn, boolean studied) {
        // Learned keys get the theme color for text and outline. Keys not yet learned get the gray
        // text color and a gray outline.
        if (studied) {
            btn.setTextColor(getResources().getColor(R.color.themeColor));
            // The button is identified by comparing references with the fields. A new round button
            // has to be added to both this condition and the one in the else branch.
            if (btn == btn_chReduce || btn == btn_chAdd || btn == btn_volAdd
                    || btn == btn_volReduce) {
                //频道和音量的加减按钮背景为圆形
                btn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.shape_circle_line_themecolor));
            } else {
                btn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.shape_corner_rectangle_themecolor_line));
            }
        } else {
            btn.setTextColor(getResources().getColor(R.color.textColor_no_learn));
            if (btn == btn_chReduce || btn == btn_chAdd || btn == btn_volAdd
                    || btn == btn_volReduce) {
                btn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.shape_circle_line_gray));
            } else {
                btn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.shape_corner_rectangle_gray_line));
            }
        }
    }

    /**
     * 查询失败
     */
    private void searchFail(String tips) {
        // 关闭等待动画
        LoadingUtil.stopLoadingDialog();
        // The screen is closed after the message because, without the learned list, no key could
        // be learned.
        showShort(tips);
        pop();
    }


    @Override
    public void onClick(View v) {
        // The ids are read from the toolbar's child views at click time and are not fixed resource
        // ids.
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {
            // 确定是否清除所有已学习按键；
            showTipDialog("是否确实清除所有已学习按键？", true, "取消", "确定", new TipDialog.TipClickCallBack() {
                @Override
                public void onConfirm() {
                    // Only confirming starts the clear. Cancelling does nothing.
                    requestClearAllKey();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (id == toolBal.getTitleIcon().getId()) {
            //编辑标题
            new EditRemoteNameDialog(getContext(), mRemote, equipment, new EditRemoteNameDialog.EditRemoteNameCallBack() {
                @Override
                public void onEdited(String name) {
                    // The dialog hands back the new name. The local remote and the title are
                    // updated to match, then an EventData with code 6 and a null payload is posted
                    // on the default EventBus so subscribers elsewhere can react.
                    mRemote.setName(name);
                    toolBal.setTitle(name);
                    EventBus.getDefault().post(new EventData<>(6, null));
                }
            }).show();
        }

    }

    /**
     * Maps each of the 29 key views to its InfraredKey code and starts a learn request. Learned or
     * not, any key can be taught again.
     */
    private class KeyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A null list means the first search has not succeeded yet, so no learn request is
            // sent.
            if (mLearnedKeyList==null){
                //未成功获取到数据，不允许学习
                showShort("请稍后，查询按键中");
                return;
            }

            // Ids that match none of the branches fall through and send nothing.
            int id = v.getId();
            if (id == R.id.imv_off) {//开关
                sendLearnRequest(InfraredKey.TOP_BOX_ON_OFF.getKey());
            } else if (id == R.id.imv_mute) {//静音
                sendLearnRequest(InfraredKey.TOP_BOX_MUTE.getKey());
            } else if (id == R.id.imv_ok) {//确认
                sendLearnRequest(InfraredKey.TOP_BOX_CONFIRM.getKey());
            } else if (id == R.id.vg_up) {//向上
                sendLearnRequest(InfraredKey.TOP_BOX_UP.getKey());
            } else if (id == R.id.vg_down) {//向下
                sendLearnRequest(InfraredKey.TOP_BOX_DOWM.getKey());
            } else if (id == R.id.vg_left) {//向左
                sendLearnRequest(InfraredKey.TOP_BOX_LEFT.getKey());
            } else if (id == R.id.vg_right) {//向右
                sendLearnRequest(InfraredKey.TOP_BOX_RIGHT.getKey());
            } else if (id == R.id.btn_chReduce) {//频道-
                sendLearnRequest(InfraredKey.TOP_BOX_CH_SUBTRACT.getKey());
            } else if (id == R.id.btn_chAdd) {//频道+
                sendLearnRequest(InfraredKey.TOP_BOX_CH_ADD.getKey());
            } else if (id == R.id.btn_volAdd) {//音量+
                sendLearnRequest(InfraredKey.TOP_BOX_VOL_ADD.getKey());
            } else if (id == R.id.btn_volReduce) {//音量-
                sendLearnRequest(InfraredKey.TOP_BOX_VOL_SUBTRACT.getKey());
            } else if (id == R.id.btn_1) {//按键1
                sendLearnRequest(InfraredKey.TOP_BOX_1.getKey());
            } else if (id == R.id.btn_2) {//按键2
                sendLearnRequest(InfraredKey.TOP_BOX_2.getKey());
            } else if (id == R.id.btn_3) {//按键3
                sendLearnRequest(InfraredKey.TOP_BOX_3.getKey());
            } else if (id == R.id.btn_4) {//按键4
                sendLearnRequest(InfraredKey.TOP_BOX_4.getKey());
            } else if (id == R.id.btn_5) {//按键5
                sendLearnRequest(InfraredKey.TOP_BOX_5.getKey());
            } else if (id == R.id.btn_6) {//按键6
                sendLearnRequest(InfraredKey.TOP_BOX_6.getKey());
            } else if (id == R.id.btn_7) {//按键7
                sendLearnRequest(InfraredKey.TOP_BOX_7.getKey());
            } else if (id == R.id.btn_8) {//按键8
                sendLearnRequest(InfraredKey.TOP_BOX_8.getKey());
            } else if (id == R.id.btn_9) {//按键9
                sendLearnRequest(InfraredKey.TOP_BOX_9.getKey());
            } else if (id == R.id.btn_0) {//按键0
                sendLearnRequest(InfraredKey.TOP_BOX_0.getKey());
            } else if (id == R.id.btn_backkey) {//返回键
                sendLearnRequest(InfraredKey.TOP_BOX_BACK.getKey());
            } else if (id == R.id.btn_A) {
                sendLearnRequest(InfraredKey.TOP_BOX_A.getKey());
            } else if (id == R.id.btn_B) {
                sendLearnRequest(InfraredKey.TOP_BOX_B.getKey());
            } else if (id == R.id.btn_C) {
                sendLearnRequest(InfraredKey.TOP_BOX_C.getKey());
            } else if (id == R.id.btn_D) {//D键
                sendLearnRequest(InfraredKey.TOP_BOX_D.getKey());
            } else if (id == R.id.btn_lastPage) {//上一页
                sendLearnRequest(InfraredKey.TOP_BOX_PREVIOUS_PAGE.getKey());
            } else if (id == R.id.btn_nextPage) {//下一页
                sendLearnRequest(InfraredKey.TOP_BOX_FOLLOWING_PAGE.getKey());
            } else if (id == R.id.btn_homePage) {//主页
                sendLearnRequest(InfraredKey.TOP_BOX_HOME_PAGE.getKey());
            }
        }
    }

    /**
     * 发送学习红外按键请求
     */
    private void sendLearnRequest(int key) {
        // The dialog is built once with the current context and kept for later requests.
        if (learnInfraredKeyDialog == null) {
            learnInfraredKeyDialog = new LearnInfraredKeyDialog(getContext());
        }
        // The dialog is shown before the request is sent, so the callbacks can use isShowing to
        // see whether this request is still the one being waited on.
        learnInfraredKeyDialog.show();
        // Learning targets the remote's DevID together with the key code, while clear-all uses
        // RemoteID.
        AreaNetClient.learnInfraredKey(equipment.getAreaIP(), equipment.getDevice_num(),
                equipment.getDevice_pwd(), mRemote.getDevID(), key, new LearnKeyCallBack() {
                    // Both callbacks drop their result when the fragment is gone or the dialog is
                    // no longer showing, so a late answer neither shows a message nor closes a
                    // dialog opened for a newer request.
                    @Override
                    public void onSuccess() {
                        //学习成功；刷新
                        if (!isAlive() || learnInfraredKeyDialog == null || !learnInfraredKeyDialog.isShowing()) {
                            return;
                        }
                        showShort("学习成功");
                        learnInfraredKeyDialog.cancel();
                        // A new search shows the loading dialog again and repaints every key from
                        // the gateway's updated list, instead of adding the key to the local list.
                        searchData();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        if (!isAlive() || learnInfraredKeyDialog == null || !learnInfraredKeyDialog.isShowing()) {
                            return;
                        }
                        // On failure the dialog closes and the key colors stay as they were.
                        showShort(SmartHomeAreaUtil.getErrMsg(errCode));
                        learnInfraredKeyDialog.cancel();
                    }
                });

    }

    /**
     * 清除所记录的按键
     */
    private void requestClearAllKey() {
        // The clear is sent by RemoteID together with the gateway credentials, behind a loading
        // dialog the user cannot cancel.
        LoadingUtil.showLoadingDialog(getContext(), false);
        AreaNetClient.clearLearnedKeyByRemoteID(equipment.getAreaIP(), equipment.getDevice_num(),
                equipment.getDevice_pwd(), mRemote.getRemoteID(), new ClearKeyCallBack() {
                    @Override
                    public void onFail(int errCode, String msg) {
                        // The learned list and the colors are left as they were.
                        LoadingUtil.stopLoadingDialog();
                        showShort(SmartHomeAreaUtil.getErrMsg(errCode));
                    }

                    @Override
                    public void onSuccess() {
                        // The loading dialog is always stopped; on success after the fragment is
                        // gone, nothing else here runs.
                        LoadingUtil.stopLoadingDialog();
                        if (!isAlive()) {
                            return;
                        }
                        showShort("清除成功");
                        // The list is emptied in place rather than fetched again. The null check
                        // covers a clear that finishes before the first search succeeded; the list
                        // stays null then, so learning stays blocked.
                        if (mLearnedKeyList != null) {
                            mLearnedKeyList.clear();
                        }
                        // With the list empty, the reset in refreshAllKeyStatus leaves all 22
                        // recolorable keys gray.
                        refreshAllKeyStatus();
                    }
                });
    }


    /**
     * The field initializer runs when the fragment is constructed, before onBindView, so
     * initListeners always finds this listener set.
     */
    private KeyOnclickListener myOnclickListener = new KeyOnclickListener();
}
