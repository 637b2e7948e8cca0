/*
 * A fragment that lists which infrared keys are already learned for one remote on a network
 * gateway, lets the user teach the gateway new keys, and can clear every learned key at once. On
 * creation it reads a Remote and an Equipment from its arguments, finds the views, attaches
 * listeners and then asks the gateway for the learned key codes. That list, held in
 * mLearnedKeyList, is the shared state: refreshAllKeyStatus paints buttons from it, and
 * KeyOnclickListener refuses taps until it is loaded. A successful learn re-queries the gateway, a
 * successful clear empties the local list and repaints, and a failed lookup closes the screen.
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

public class InfraredBgMusicLearnFragment extends CheckMachineFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    /**
     * These text keys are the only controls whose learned state is drawn; the image and group
     * controls (imv_ and vg_ ids) are not kept as fields and are never highlighted.
     */
    private TextView btn_out, btn_track, btn_pause, btn_play, btn_stop, btn_back, btn_lastOne, btn_nextOne, btn_fastReverse, btn_fastForward;
    private TextView btn_A, btn_B, btn_C, btn_D;
    private TextView btn_volAdd, btn_volReduce;


    /**
     * One listener instance serves every learnable key, while the toolbar buttons use the
     * fragment's own onClick.
     */
    private KeyOnclickListener myOnclickListener = new KeyOnclickListener();
    private Remote mRemote;
    private Equipment equipment;
    /**
     * Stays null until the first lookup succeeds, and KeyOnclickListener treats null as "not
     * loaded yet", so learn requests cannot start before that.
     */
    private List<Integer> mLearnedKeyList;
    /**
     * Created lazily and then reused for each learn attempt; whether it is still showing decides
     * if a learn callback's result is acted on.
     */
    private LearnInfraredKeyDialog learnInfraredKeyDialog;


    /**
     * The bundle keys "remote" and "equipment" must match the ones read back in onBindView, and
     * both objects travel as Serializable.
     */
    public static InfraredBgMusicLearnFragment newInstance(Remote remote, Equipment equipment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("remote", remote);
        bundle.putSerializable("equipment", equipment);
        InfraredBgMusicLearnFragment fragment = new InfraredBgMusicLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        // toolBal is assigned only in initViews, so this returns a toolbar only once onBindView
        // has run.
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_bg_music;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        Bundle bundle = getArguments();
        mRemote = (Remote) bundle.getSerializable("remote");
        equipment = (Equipment) bundle.getSerializable("equipment");
        // Arguments are read first because initViews sets the title from mRemote, and searchData
        // comes last because its callback repaints buttons that must already be found.
        initViews();
        initListeners();
        searchData();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);

        btn_out = findView(R.id.btn_out);
        btn_track = findView(R.id.btn_track);
        btn_pause = findView(R.id.btn_pause);
        btn_play = findView(R.id.btn_play);
        btn_stop = findView(R.id.btn_stop);
        btn_back = findView(R.id.btn_backkey);

        btn_lastOne = findView(R.id.btn_lastOne);
        btn_nextOne = findView(R.id.btn_nextOne);
        btn_fastReverse = findView(R.id.btn_fastReverse);
        btn_fastForward = findView(R.id.btn_fastForward);

        btn_A = findView(R.id.btn_A);
        btn_B = findView(R.id.btn_B);
        btn_C = findView(R.id.btn_C);
        btn_D = findView(R.id.btn_D);

        btn_volAdd = findView(R.id.btn_volAdd);
        btn_volReduce = findView(R.id.btn_volReduce);

        toolBal.setTitle(mRemote.getName());
    }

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

        btn_out.setOnClickListener(myOnclickListener);
        btn_track.setOnClickListener(myOnclickListener);
        btn_pause.setOnClickListener(myOnclickListener);
        btn_play.setOnClickListener(myOnclickListener);
        btn_stop.setOnClickListener(myOnclickListener);
        btn_lastOne.setOnClickListener(myOnclickListener);
        btn_nextOne.setOnClickListener(myOnclickListener);
        btn_fastReverse.setOnClickListener(myOnclickListener);
        btn_fastForward.setOnClickListener(myOnclickListener);
        btn_back.setOnClickListener(myOnclickListener);
        btn_A.setOnClickListener(myOnclickListener);
        btn_B.setOnClickListener(myOnclickListener);
        btn_C.setOnClickListener(myOnclickListener);
        btn_D.setOnClickListener(myOnclickListener);
        btn_volAdd.setOnClickListener(myOnclickListener);
        btn_volReduce.setOnClickListener(myOnclickListener);
    }

    private void searchData() {
        LoadingUtil.showLoadingDialog(getContext(), false);
        // The lookup passes only the gateway address, device number and password; no remote
        // identifier is sent, unlike the learn and clear calls.
        AreaNetClient.searchLearnedKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd()
                , new SearchLearnedKeyCallBack() {
                    @Override
                    public void onSuccess(List<Integer> learnedKeyList) {
                        // The callback can arrive after the fragment has gone, so views are
                        // touched only while isAlive() holds.
                        if (isAlive()) {
                            mLearnedKeyList = learnedKeyList;
                            refreshAllKeyStatus();
                            LoadingUtil.stopLoadingDialog();
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (!isAlive()) {
                            LoadingUtil.stopLoadingDialog();
                            return;
                        }
                        // searchFail closes the screen, so a failed lookup never leaves keys on
                        // screen with an unknown state.
                        searchFail(SmartHomeAreaUtil.getErrMsg(code));
                    }
                });
    }

    /**
     * Every button is first reset to the gray "not learned" look, then only the codes in the list
     * are highlighted. Example: if the list holds the codes for DVD_PLAY and DVD_A, all sixteen go
     * gray, then btn_play gets the themed circle and btn_A the themed rectangle.
     */
    private void refreshAllKeyStatus() {
        changeBtnStatus(btn_out, false);
        changeBtnStatus(btn_track, false);
        changeBtnStatus(btn_pause, false);
        changeBtnStatus(btn_play, false);
        changeBtnStatus(btn_stop, false);
        changeBtnStatus(btn_lastOne, false);
        changeBtnStatus(btn_nextOne, false);
        changeBtnStatus(btn_fastReverse, false);
        changeBtnStatus(btn_fastForward, false);
        changeBtnStatus(btn_volAdd, false);
        changeBtnStatus(btn_volReduce, false);

        changeBtnStatus(btn_back, false);
        changeBtnStatus(btn_A, false);
        changeBtnStatus(btn_B, false);
        changeBtnStatus(btn_C, false);
        changeBtnStatus(btn_D, false);

        // When the list fails this check, every button keeps the gray state set above.
        if (Utils.isListNotNull(mLearnedKeyList)) {
            // A code that matches none of these branches, including the power, mute, OK and arrow
            // codes, changes nothing.
            for (Integer key : mLearnedKeyList) {
                if (key == InfraredKey.DVD_VOL_ADD.getKey()) {
                    changeBtnStatus(btn_volAdd, true);
                } else if (key == InfraredKey.DVD_VOL_SUBTRACT.getKey()) {
                    changeBtnStatus(btn_volReduce, true);
                } else if (key == InfraredKey.DVD_BACK.getKey()) {
                    changeBtnStatus(btn_back, true);
                } else if (key == InfraredKey.DVD_A.getKey()) {
                    changeBtnStatus(btn_A, true);
                } else if (key == InfraredKey.DVD_B.getKey()) {
                    changeBtnStatus(btn_B, true);
                } else if (key == InfraredKey.DVD_C.getKey()) {
                    changeBtnStatus(btn_C, true);
                } else if (key == InfraredKey.DVD_D.getKey()) {
                    changeBtnStatus(btn_D, true);
                } else if (key == InfraredKey.DVD_WAREHOUSE.getKey()) {
                    changeBtnStatus(btn_out, true);
                } else if (key == InfraredKey.DVD_CHANNEL.getKey()) {
                    changeBtnStatus(btn_track, true);
                } else if (key == InfraredKey.DVD_PAUSE.getKey()) {
                    changeBtnStatus(btn_pause, true);
                } else if (key == InfraredKey.DVD_PLAY.getKey()) {
                    changeBtnStatus(btn_play, true);
                } else if (key == InfraredKey.DVD_STOP.getKey()) {
                    changeBtnStatus(btn_stop, true);
                } else if (key == InfraredKey.DVD_PREVIOUS_SONG.getKey()) {
                    changeBtnStatus(btn_lastOne, true);
                } else if (key == InfraredKey.DVD_NEXT_SONG.getKey()) {
                    changeBtnStatus(btn_nextOne, true);
                } else if (key == InfraredKey.DVD_FAST_FORWARD.getKey()) {
                    changeBtnStatus(btn_fastForward, true);
                } else if (key == InfraredKey.DVD_REWIND.getKey()) {
                    changeBtnStatus(btn_fastReverse, true);
                }
            }
        }
    }

    /**
     * The shape is picked by reference identity against the nine play, stop, pause, track-skip,
     * seek and volume fields, which use circles; every other button uses a rounded rectangle, in
     * both the learned and the gray style.
     */
    private void changeBtnStatus(TextView btn, boolean isLearnd) {
        if (isLearnd) {
            btn.setTextColor(getResources().getColor(R.color.themeColor));
            if (btn == btn_stop || btn == btn_play || btn == btn_pause
                    || btn == btn_lastOne || btn == btn_nextOne
                    || btn == btn_fastReverse || btn == btn_fastForward
                    || btn == btn_volAdd || btn == btn_volReduce) {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_themecolor));

            } else {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_themecolor_line));
            }
        } else {
            btn.setTextColor(getResources().getColor(R.color.textColor_no_learn));
            if (btn == btn_stop || btn == btn_play || btn == btn_pause
                    || btn == btn_lastOne || btn == btn_nextOne
                    || btn == btn_fastReverse || btn == btn_fastForward
                    || btn == btn_volAdd || btn == btn_volReduce) {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_gray));
            } else {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_gray_line));
            }
        }
    }

    /**
     * Stops the loading dialog, shows the message and pops the fragment, in that order.
     */
    private void searchFail(String msg) {
        LoadingUtil.stopLoadingDialog();
        showShort(msg);
        pop();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Toolbar taps are told apart by comparing view ids with the ids of the toolbar's own
        // left, right and title views.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {
            // Only the confirm button starts the clear; cancel does nothing and the key states
            // stay as they are.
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
            // The dialog receives the remote and equipment, and only its onEdited callback changes
            // local state, so a dismissed dialog leaves the title unchanged.
            final EditRemoteNameDialog editRemoteNameDialog = new EditRemoteNameDialog(getContext(), mRemote, equipment, new EditRemoteNameDialog.EditRemoteNameCallBack() {
                @Override
                public void onEdited(String remoteName) {
                    mRemote.setName(remoteName);
                    toolBal.setTitle(remoteName);
                    // After a rename, an EventData carrying 6 and a null payload is posted on the
                    // default EventBus.
                    EventBus.getDefault().post(new EventData<>(6, null));
                }
            });
            editRemoteNameDialog.show();
        }
    }

    private void requestClearAllKey() {
        LoadingUtil.showLoadingDialog(getContext(), false);
        // Clearing is scoped to mRemote.getRemoteID(), while learning uses getDevID().
        AreaNetClient.clearLearnedKeyByRemoteID(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), mRemote.getRemoteID(), new ClearKeyCallBack() {
            @Override
            public void onSuccess() {
                // The loading dialog is stopped before the isAlive check, so it is dismissed even
                // if the fragment has gone.
                LoadingUtil.stopLoadingDialog();
                if (isAlive()) {
                    showShort("清除成功");
                    // The local list is emptied instead of asking the gateway again; the null
                    // check is needed because the toolbar's clear button works before the first
                    // lookup has returned.
                    if (mLearnedKeyList != null) {
                        mLearnedKeyList.clear();
                    }
                    refreshAllKeyStatus();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingUtil.stopLoadingDialog();
                // Unlike onSuccess, this shows the error without checking isAlive().
                showShort(SmartHomeAreaUtil.getErrMsg(code));
            }
        });
    }

    /**
     * Maps each key view's id to the code sent to the gateway for learning; it covers the seven
     * image and group controls as well as the sixteen text buttons.
     */
    private class KeyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Blocks learning until searchData has stored a list, so a learn result can always be
            // repainted against known state.
            if (mLearnedKeyList == null) {
                showShort("请稍后，查询按键中");
                return;
            }
            int viewID = view.getId();
            if (viewID == R.id.imv_off) {
                sendLearnRequest(InfraredKey.DVD_ON_OFF.getKey());
            } else if (viewID == R.id.imv_mute) {
                sendLearnRequest(InfraredKey.DVD_MUTE.getKey());
            } else if (viewID == R.id.imv_ok) {
                sendLearnRequest(InfraredKey.DVD_CONFIRM.getKey());
            } else if (viewID == R.id.vg_up) {
                sendLearnRequest(InfraredKey.DVD_UP.getKey());
            } else if (viewID == R.id.vg_down) {
                sendLearnRequest(InfraredKey.DVD_DOWM.getKey());
            } else if (viewID == R.id.vg_left) {
                sendLearnRequest(InfraredKey.DVD_LEFT.getKey());
            } else if (viewID == R.id.vg_right) {
                sendLearnRequest(InfraredKey.DVD_RIGHT.getKey());
            } else if (viewID == R.id.btn_volAdd) {
                sendLearnRequest(InfraredKey.DVD_VOL_ADD.getKey());
            } else if (viewID == R.id.btn_volReduce) {
                sendLearnRequest(InfraredKey.DVD_VOL_SUBTRACT.getKey());
            } else if (viewID == R.id.btn_backkey) {
                sendLearnRequest(InfraredKey.DVD_BACK.getKey());
            } else if (viewID == R.id.btn_A) {
                sendLearnRequest(InfraredKey.DVD_A.getKey());
            } else if (viewID == R.id.btn_B) {
                sendLearnRequest(InfraredKey.DVD_B.getKey());
            } else if (viewID == R.id.btn_C) {
                sendLearnRequest(InfraredKey.DVD_C.getKey());
            } else if (viewID == R.id.btn_D) {
                sendLearnRequest(InfraredKey.DVD_D.getKey());
            } else if (viewID == R.id.btn_out) {
                sendLearnRequest(InfraredKey.DVD_WAREHOUSE.getKey());
            } else if (viewID == R.id.btn_track) {
                sendLearnRequest(InfraredKey.DVD_CHANNEL.getKey());
            } else if (viewID == R.id.btn_pause) {
                sendLearnRequest(InfraredKey.DVD_PAUSE.getKey());
            } else if (viewID == R.id.btn_play) {
                sendLearnRequest(InfraredKey.DVD_PLAY.getKey());
            } else if (viewID == R.id.btn_stop) {
                sendLearnRequest(InfraredKey.DVD_STOP.getKey());
            } else if (viewID == R.id.btn_lastOne) {
                sendLearnRequest(InfraredKey.DVD_PREVIOUS_SONG.getKey());
            } else if (viewID == R.id.btn_nextOne) {
                sendLearnRequest(InfraredKey.DVD_NEXT_SONG.getKey());
            } else if (viewID == R.id.btn_fastReverse) {
                sendLearnRequest(InfraredKey.DVD_REWIND.getKey());
            } else if (viewID == R.id.btn_fastForward) {
                sendLearnRequest(InfraredKey.DVD_FAST_FORWARD.getKey());
            }
        }
    }


    /**
     * Opens the learning prompt, then asks the gateway to learn keyCode for this remote's device
     * id; the result is handled only while that prompt is still open.
     */
    private void sendLearnRequest(int keyCode) {
        if (learnInfraredKeyDialog == null) {
            learnInfraredKeyDialog = new LearnInfraredKeyDialog(getContext());
        }
        // The prompt is shown before the request goes out, so it is already visible while the
        // gateway waits for a signal.
        learnInfraredKeyDialog.show();
        AreaNetClient.learnInfraredKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                mRemote.getDevID(), keyCode, new LearnKeyCallBack() {
                    @Override
                    public void onSuccess() {
                        // If the fragment has gone or the user dismissed the prompt, the late
                        // result is dropped without a message.
                        if (!isAlive() || learnInfraredKeyDialog == null || !learnInfraredKeyDialog.isShowing()) {
                            return;
                        }
                        showShort("学习成功");
                        learnInfraredKeyDialog.cancel();
                        // Success rebuilds the highlights by querying the gateway again, which
                        // shows the loading dialog a second time.
                        searchData();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (!isAlive() || learnInfraredKeyDialog == null || !learnInfraredKeyDialog.isShowing()) {
                            return;
                        }
                        showShort(SmartHomeAreaUtil.getErrMsg(code));
                        // Failure only closes the prompt; the button highlights are left as they
                        // were.
                        learnInfraredKeyDialog.cancel();
                    }
                });

    }

}
