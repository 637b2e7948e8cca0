/*
 * Shows a TV remote layout for one infrared remote and lets the user teach the hub each key's
 * infrared code. On bind it reads the remote and equipment from its arguments, wires the views,
 * then asks the hub which keys are already learned. That list, kept in mLearnedKeyList, decides
 * how each text button is colored and whether key taps are accepted at all. Tapping a key opens a
 * prompt dialog and sends a learn request; a success queries the list again. The toolbar's right
 * button clears all learned keys after a confirmation, and its title icon renames the remote.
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
 * 智能学习电视遥控器
 */
public class InfraredTvLearnFragment extends CheckMachineFragment implements View.OnClickListener {
    /**
     * Remote being taught; its name is the toolbar title, its device ID goes into learn requests
     * and its remote ID into the clear request.
     */
    private Remote mRemote;
    /**
     * Hub address, device number and password passed to every hub call.
     */
    private Equipment equipment;
    /**
     * Prompt shown while a key is being learned; created on first use and then reused, and whether
     * it is still showing tells the learn callbacks if the user is still waiting.
     */
    private LearnInfraredKeyDialog learnInfraredKeyDialog;
    /**
     * Key codes the hub reports as learned; null until the first query succeeds, which is what
     * blocks key taps until then.
     */
    private List<Integer> mLearnedKeyList;


    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_tv;
    }

    /**
     * Stores both objects in the arguments under the keys onBindView reads back, so they come back
     * when the framework recreates the fragment.
     */
    public static InfraredTvLearnFragment newInstance(Remote remote, Equipment equipment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("remote", remote);
        bundle.putSerializable("equipment", equipment);
        InfraredTvLearnFragment fragment = new InfraredTvLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Arguments are read before initViews because it sets the title from mRemote; listeners
        // need the views found first, and the query runs last so its result has buttons to color.
        Bundle bundle = getArguments();
        mRemote = (Remote) bundle.getSerializable("remote");
        equipment = (Equipment) bundle.getSerializable("equipment");

        initViews();
        initListeners();
        searchData();
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        btn_A = (TextView) findView(R.id.btn_A);
        btn_B = (TextView) findView(R.id.btn_B);
        btn_C = (TextView) findView(R.id.btn_C);
        btn_D = (TextView) findView(R.id.btn_D);
        btn_chReduce = (TextView) findView(R.id.btn_chReduce);
        btn_chAdd = (TextView) findView(R.id.btn_chAdd);
        btn_volAdd = (TextView) findView(R.id.btn_volAdd);
        btn_volReduce = (TextView) findView(R.id.btn_volReduce);
        btn_1 = (TextView) findView(R.id.btn_1);
        btn_2 = (TextView) findView(R.id.btn_2);
        btn_3 = (TextView) findView(R.id.btn_3);
        btn_4 = (TextView) findView(R.id.btn_4);
        btn_5 = (TextView) findView(R.id.btn_5);
        btn_6 = (TextView) findView(R.id.btn_6);
        btn_7 = (TextView) findView(R.id.btn_7);
        btn_8 = (TextView) findView(R.id.btn_8);
        btn_9 = (TextView) findView(R.id.btn_9);
        btn_0 = (TextView) findView(R.id.btn_0);
        btn_back = (TextView) findView(R.id.btn_backkey);

        toolBal.setTitle(mRemote.getName());
    }


    /**
     * Only these nineteen text keys show learned state; the image keys for power, mute, OK and the
     * four arrows are never recolored.
     */
    private TextView btn_A, btn_B, btn_C, btn_D, btn_chReduce, btn_chAdd, btn_volAdd, btn_volReduce;
    private TextView btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_0, btn_back;
    private CustomToolBar toolBal;

    /**
     * The fragment itself handles the toolbar's three controls, while every remote key goes to the
     * one shared KeyOnclickListener.
     */
    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        toolBal.getTitleIcon().setOnClickListener(this);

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
    }

    /**
     * Built as a field initializer, so it already exists when initListeners attaches it.
     */
    private KeyOnclickListener myOnclickListener = new KeyOnclickListener();

    /**
     * Shows the loading dialog and asks the hub for the learned keys; runs on bind and again after
     * each successful learn.
     */
    private void searchData() {
        LoadingUtil.showLoadingDialog(getContext(), false);
        AreaNetClient.searchLearnedKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchLearnedKeyCallBack() {
            @Override
            public void onSuccess(List<Integer> keyList) {
                // The list is stored before refreshing because refreshAllKeyStatus reads the
                // field; that method checks isAlive itself, so a result arriving after the
                // fragment is gone only closes the loading dialog.
                mLearnedKeyList = keyList;
                refreshAllKeyStatus();
                LoadingUtil.stopLoadingDialog();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A detached fragment only needs the loading dialog closed; otherwise searchFail
                // closes it, shows the mapped error and leaves the page, since without the list no
                // key can be tapped.
                if (!isAlive()) {
                    LoadingUtil.stopLoadingDialog();
                    return;
                }
                searchFail(SmartHomeAreaUtil.getErrMsg(errCode));
            }
        });
    }

    /**
     * Resets every text key to the gray unlearned style, then marks each reported key in theme
     * color. Resetting first matters after a clear, when the emptied list must turn all keys gray.
     * A null or empty list leaves all keys gray, a repeated code just restyles the same button,
     * and codes with no text button here are skipped.
     */
    private void refreshAllKeyStatus() {
        if (!isAlive()) {
            return;
        }

        changeBtnStatus(btn_chAdd, false);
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

        if (Utils.isListNotNull(mLearnedKeyList)) {

            // For example, if the list holds the codes of TV_VOL_ADD and TV_1, only btn_volAdd and
            // btn_1 end up in theme color.
            for (Integer key : mLearnedKeyList) {
                if (key == InfraredKey.TV_CH_ADD.getKey()) {
                    changeBtnStatus(btn_chAdd, true);
                } else if (key == InfraredKey.TV_CH_SUBTRACT.getKey()) {
                    changeBtnStatus(btn_chReduce, true);
                } else if (key == InfraredKey.TV_VOL_ADD.getKey()) {
                    changeBtnStatus(btn_volAdd, true);
                } else if (key == InfraredKey.TV_VOL_SUBTRACT.getKey()) {
                    changeBtnStatus(btn_volReduce, true);
                } else if (key == InfraredKey.TV_1.getKey()) {
                    changeBtnStatus(btn_1, true);
                } else if (key == InfraredKey.TV_2.getKey()) {
                    changeBtnStatus(btn_2, true);
                } else if (key == InfraredKey.TV_3.getKey()) {
                    changeBtnStatus(btn_3, true);
                } else if (key == InfraredKey.TV_4.getKey()) {
                    changeBtnStatus(btn_4, true);
                } else if (key == InfraredKey.TV_5.getKey()) {
                    changeBtnStatus(btn_5, true);
                } else if (key == InfraredKey.TV_6.getKey()) {
                    changeBtnStatus(btn_6, true);
                } else if (key == InfraredKey.TV_7.getKey()) {
                    changeBtnStatus(btn_7, true);
                } else if (key == InfraredKey.TV_8.getKey()) {
                    changeBtnStatus(btn_8, true);
                } else if (key == InfraredKey.TV_9.getKey()) {
                    changeBtnStatus(btn_9, true);
                } else if (key == InfraredKey.TV_0.getKey()) {
                    changeBtnStatus(btn_0, true);
                } else if (key == InfraredKey.TV_BACK.getKey()) {
                    changeBtnStatus(btn_back, true);
                } else if (key == InfraredKey.TV_A.getKey()) {
                    changeBtnStatus(btn_A, true);
                } else if (key == InfraredKey.TV_B.getKey()) {
                    changeBtnStatus(btn_B, true);
                } else if (key == InfraredKey.TV_C.getKey()) {
                    changeBtnStatus(btn_C, true);
                } else if (key == InfraredKey.TV_D.getKey()) {
                    changeBtnStatus(btn_D, true);
                }
            }
        }
    }

    /**
     * Text color shows the state: theme color when learned, the unlearned gray otherwise. The
     * channel and volume buttons use round outlines and all other keys rounded-rectangle outlines,
     * so the same split appears in both branches.
     */
    private void changeBtnStatus(TextView view, boolean isLearned) {
        if (isLearned) {
            view.setTextColor(getResources().getColor(R.color.themeColor));
            if (view == btn_chReduce || view == btn_chAdd || view == btn_volAdd || view == btn_volReduce) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_themecolor));
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_themecolor_line));
            }
        } else {
            view.setTextColor(getResources().getColor(R.color.textColor_no_learn));
            if (view == btn_chReduce || view == btn_chAdd || view == btn_volAdd || view == btn_volReduce) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_gray));
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_gray_line));
            }
        }
    }

    /**
     * Maps the tapped view's id to its InfraredKey code and starts learning that key. Until the
     * first query fills mLearnedKeyList it only shows a wait message, so nothing is learned before
     * the page knows which keys are done.
     */
    private class KeyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mLearnedKeyList == null) {
                showShort("请稍后，查询按键中");
                return;
            }

            int id = v.getId();
            if (id == R.id.imv_off) {//电源
                sendLearnRequest(InfraredKey.TV_ON_OFF.getKey());
            } else if (id == R.id.imv_mute) {//静音
                sendLearnRequest(InfraredKey.TV_MUTE.getKey());
            } else if (id == R.id.imv_ok) {//确认
                sendLearnRequest(InfraredKey.TV_CONFIRM.getKey());
            } else if (id == R.id.vg_up) {//上
                sendLearnRequest(InfraredKey.TV_UP.getKey());
            } else if (id == R.id.vg_down) {//下
                sendLearnRequest(InfraredKey.TV_DOWM.getKey());
            } else if (id == R.id.vg_left) {//左
                sendLearnRequest(InfraredKey.TV_LEFT.getKey());
            } else if (id == R.id.vg_right) {//右
                sendLearnRequest(InfraredKey.TV_RIGHT.getKey());
            } else if (id == R.id.btn_chReduce) {//频道-
                sendLearnRequest(InfraredKey.TV_CH_SUBTRACT.getKey());
            } else if (id == R.id.btn_chAdd) {//频道+
                sendLearnRequest(InfraredKey.TV_CH_ADD.getKey());
            } else if (id == R.id.btn_volAdd) {//音量+
                sendLearnRequest(InfraredKey.TV_VOL_ADD.getKey());
            } else if (id == R.id.btn_volReduce) {//音量-
                sendLearnRequest(InfraredKey.TV_VOL_SUBTRACT.getKey());
            } else if (id == R.id.btn_1) {
                sendLearnRequest(InfraredKey.TV_1.getKey());
            } else if (id == R.id.btn_2) {
                sendLearnRequest(InfraredKey.TV_2.getKey());
            } else if (id == R.id.btn_3) {
                sendLearnRequest(InfraredKey.TV_3.getKey());
            } else if (id == R.id.btn_4) {
                sendLearnRequest(InfraredKey.TV_4.getKey());
            } else if (id == R.id.btn_5) {
                sendLearnRequest(InfraredKey.TV_5.getKey());
            } else if (id == R.id.btn_6) {
                sendLearnRequest(InfraredKey.TV_6.getKey());
            } else if (id == R.id.btn_7) {
                sendLearnRequest(InfraredKey.TV_7.getKey());
            } else if (id == R.id.btn_8) {
                sendLearnRequest(InfraredKey.TV_8.getKey());
            } else if (id == R.id.btn_9) {
                sendLearnRequest(InfraredKey.TV_9.getKey());
            } else if (id == R.id.btn_0) {
                sendLearnRequest(InfraredKey.TV_0.getKey());
            } else if (id == R.id.btn_backkey) {
                sendLearnRequest(InfraredKey.TV_BACK.getKey());
            } else if (id == R.id.btn_A) {
                sendLearnRequest(InfraredKey.TV_A.getKey());
            } else if (id == R.id.btn_B) {
                sendLearnRequest(InfraredKey.TV_B.getKey());
            } else if (id == R.id.btn_C) {
                sendLearnRequest(InfraredKey.TV_C.getKey());
            } else if (id == R.id.btn_D) {
                sendLearnRequest(InfraredKey.TV_D.getKey());
            }
        }
    }

    /**
     * Closes loading, shows the message and pops this fragment, leaving the page.
     */
    private void searchFail(String errMsg) {
        LoadingUtil.stopLoadingDialog();
        showShort(errMsg);
        pop();
    }

    /**
     * 学习按键
     *
     * @param key
     */
    private void sendLearnRequest(int key) {
        // The prompt is shown before the request is sent so the callbacks can test isShowing: if
        // the user closed it, or the fragment is gone, a late result is dropped with no toast.
        if (learnInfraredKeyDialog == null) {
            learnInfraredKeyDialog = new LearnInfraredKeyDialog(getContext());
        }
        learnInfraredKeyDialog.show();

        // The remote's device ID together with the key code tells the hub which remote and which
        // button to record.
        AreaNetClient.learnInfraredKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                mRemote.getDevID(), key, new LearnKeyCallBack() {
                    @Override
                    public void onSuccess() {
                        if (!isAlive() || learnInfraredKeyDialog == null || !learnInfraredKeyDialog.isShowing()) {
                            return;
                        }

                        // On success the prompt closes and the learned list is queried again so
                        // the new key turns theme colored; a failure only closes the prompt and
                        // shows the mapped error.
                        showShort("学习成功");
                        learnInfraredKeyDialog.cancel();
                        //获取学到的按键
                        searchData();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (!isAlive() || learnInfraredKeyDialog == null || !learnInfraredKeyDialog.isShowing()) {
                            return;
                        }

                        showShort(SmartHomeAreaUtil.getErrMsg(errCode));
                        learnInfraredKeyDialog.cancel();
                    }
                });
    }

    /**
     * 清除所有学习的按键
     */
    private void requestClearAllKey() {
        LoadingUtil.showLoadingDialog(getContext(), false);
        // Clearing uses the remote ID, while learning uses the device ID.
        AreaNetClient.clearLearnedKeyByRemoteID(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), mRemote.getRemoteID(), new ClearKeyCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                LoadingUtil.stopLoadingDialog();
                showShort(SmartHomeAreaUtil.getErrMsg(errCode));
            }

            @Override
            public void onSuccess() {
                // Loading closes before the isAlive check so it never stays up after the fragment
                // is gone.
                LoadingUtil.stopLoadingDialog();
                if (!isAlive()) {
                    return;
                }

                showShort("清除成功");
                //清除已学按键缓存
                if (mLearnedKeyList != null) {
                    // The cached list is emptied in place rather than set to null, so key taps
                    // stay enabled; refreshAllKeyStatus then turns every text key gray.
                    mLearnedKeyList.clear();
                }
                //更新UI
                refreshAllKeyStatus();
            }
        });
    }


    /**
     * Handles the toolbar: left goes back, right asks for confirmation before clearing all learned
     * keys, and the title icon opens the rename dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are taken from the toolbar's own views, not from layout ids.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {
            //显示确实清除所有按键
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
            EditRemoteNameDialog editRemoteNameDialog = new EditRemoteNameDialog(getContext(), mRemote,equipment, new EditRemoteNameDialog.EditRemoteNameCallBack() {
                @Override
                public void onEdited(String newRemoteName) {
                    // The new name is written to the shared mRemote and the title, then an
                    // EventData with code 6 and no payload is posted to the default EventBus for
                    // any subscribers.
                    mRemote.setName(newRemoteName);
                    toolBal.setTitle(newRemoteName);
                    EventBus.getDefault().post(new EventData<Object>(6, null));
                }
            });
            editRemoteNameDialog.show();
        }
    }
}
