/*
 * Lets the user teach an air-conditioner remote's keys to a device over the area network, and
 * shows which keys are already learned. On bind it reads the Remote and Equipment from the
 * arguments, wires the buttons, and asks the device for its learned key codes. The result is
 * stored in mLearnedKeyList, which refreshAllKeyStatus uses to restyle every button. Tapping a key
 * shows a LearnInfraredKeyDialog and sends a learn request for the matching InfraredKey code; a
 * success runs the query again. currentMode (cold or hot) decides which code the 16 to 30 buttons
 * send and which learned codes highlight them, and the toolbar buttons go back, clear all learned
 * keys after confirmation, or rename the remote.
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
 * The fragment itself handles only the toolbar clicks; key buttons go to the inner
 * KeyOnclickListener so the two sets of handlers stay apart.
 */
public class InfraredAirLearnFragment extends CheckMachineFragment implements View.OnClickListener {

    /**
     * Assigned only in initViews, so anything that reads it, setToolBar included, needs onBindView
     * to have run first.
     */
    private CustomToolBar toolBal;

    private TextView btn_A, btn_B, btn_cold, btn_hot, btn_windFlap, btn_windSpeed;
    /**
     * These fifteen temperature buttons are shared by both modes; currentMode picks whether each
     * one stands for the cold or the hot code of its number.
     */
    private TextView btn_16, btn_17, btn_18, btn_19, btn_20, btn_21, btn_22, btn_23, btn_24, btn_25, btn_26, btn_27, btn_28, btn_29, btn_30;

    /**
     * One instance is registered on every key button and the off image, and it dispatches on the
     * clicked view's id.
     */
    private KeyOnclickListener myOnclickListener = new KeyOnclickListener();

    /**
     * The remote being trained; its getDevID() goes into learn requests, its getRemoteID() into
     * the clear-all request, and its name is the toolbar title.
     */
    private Remote mRemote;
    /**
     * Holds the area IP, device number and password that every AreaNetClient call in this class
     * needs.
     */
    private Equipment equipment;
    /**
     * Null until the first query succeeds, and KeyOnclickListener refuses taps while it is null;
     * after that it holds the raw codes the device reports as learned.
     */
    private List<Integer> mLearnedKeyList;
    /**
     * Created lazily on the first learn request and reused; the learn callbacks also check whether
     * it is still showing.
     */
    private LearnInfraredKeyDialog learnInfraredKeyDialog;

    private final int MODE_COLD = 1;
    private final int MODE_HOT = 2;
    /**
     * Starts in cold mode, and requestClearAllKey puts it back to cold; only the cold and hot
     * buttons change it otherwise.
     */
    private int currentMode = MODE_COLD;

    /**
     * Both objects go into the argument Bundle as Serializable under the keys "remote" and
     * "equipment", which onBindView reads back with the same keys.
     */
    public static InfraredAirLearnFragment newInstance(Remote remote, Equipment equipment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("remote", remote);
        bundle.putSerializable("equipment", equipment);

        InfraredAirLearnFragment fragment = new InfraredAirLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the inner Toolbar of the custom toolbar view; it is non-null only after initViews
     * has run.
     */
    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_air_learn;
    }

    /**
     * The arguments must be read first, because initViews uses mRemote for the title and
     * searchData uses equipment for the device address and credentials.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        Bundle bundle = getArguments();
        mRemote = (Remote) bundle.getSerializable("remote");
        equipment = (Equipment) bundle.getSerializable("equipment");

        initViews();
        initListeners();
        // Runs after the listeners are set, so taps made while the query is pending reach
        // KeyOnclickListener and get the wait notice.
        searchData();
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);

        btn_A = (TextView) findView(R.id.btn_A);
        btn_B = (TextView) findView(R.id.btn_B);
        btn_cold = (TextView) findView(R.id.btn_cold);
        btn_hot = (TextView) findView(R.id.btn_hot);
        btn_windFlap = (TextView) findView(R.id.btn_windFlap);
        btn_windSpeed = (TextView) findView(R.id.btn_windSpeed);

        btn_16 = (TextView) findView(R.id.btn_16);
        btn_17 = (TextView) findView(R.id.btn_17);
        btn_18 = (TextView) findView(R.id.btn_18);
        btn_19 = (TextView) findView(R.id.btn_19);
        btn_20 = (TextView) findView(R.id.btn_20);
        btn_21 = (TextView) findView(R.id.btn_21);
        btn_22 = (TextView) findView(R.id.btn_22);
        btn_23 = (TextView) findView(R.id.btn_23);
        btn_24 = (TextView) findView(R.id.btn_24);
        btn_25 = (TextView) findView(R.id.btn_25);
        btn_26 = (TextView) findView(R.id.btn_26);
        btn_27 = (TextView) findView(R.id.btn_27);
        btn_28 = (TextView) findView(R.id.btn_28);
        btn_29 = (TextView) findView(R.id.btn_29);
        btn_30 = (TextView) findView(R.id.btn_30);

        // Shows the remote's current name; a rename from the title icon later updates both mRemote
        // and this title.
        toolBal.setTitle(mRemote.getName());
    }

    private void initListeners() {

        // All three toolbar views share the fragment's onClick, which tells them apart by
        // comparing view ids.
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        toolBal.getTitleIcon().setOnClickListener(this);

        // The off control is looked up here only by id; it is never restyled, so it shows no
        // learned state.
        findView(R.id.imv_off).setOnClickListener(myOnclickListener);

        btn_A.setOnClickListener(myOnclickListener);
        btn_B.setOnClickListener(myOnclickListener);
        btn_cold.setOnClickListener(myOnclickListener);
        btn_hot.setOnClickListener(myOnclickListener);
        btn_windFlap.setOnClickListener(myOnclickListener);
        btn_windSpeed.setOnClickListener(myOnclickListener);

        btn_16.setOnClickListener(myOnclickListener);
        btn_17.setOnClickListener(myOnclickListener);
        btn_18.setOnClickListener(myOnclickListener);
        btn_19.setOnClickListener(myOnclickListener);
        btn_20.setOnClickListener(myOnclickListener);
        btn_21.setOnClickListener(myOnclickListener);
        btn_22.setOnClickListener(myOnclickListener);
        btn_23.setOnClickListener(myOnclickListener);
        btn_24.setOnClickListener(myOnclickListener);
        btn_25.setOnClickListener(myOnclickListener);
        btn_26.setOnClickListener(myOnclickListener);
        btn_27.setOnClickListener(myOnclickListener);
        btn_28.setOnClickListener(myOnclickListener);
        btn_29.setOnClickListener(myOnclickListener);
        btn_30.setOnClickListener(myOnclickListener);
    }

    /**
     * Turns each tap into one InfraredKey code and calls sendLearnRequest. The cold and hot
     * buttons only switch mode and send nothing.
     */
    private class KeyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // A null list means the first search has not come back yet. The tap is refused with a
            // short notice, so no learn request goes out before the learned state is known.
            if (mLearnedKeyList == null) {
                showShort("请稍后，查询按键中");
                return;
            }

            int id = v.getId();

            if (id == R.id.imv_off) {
                sendLearnRequest(InfraredKey.AIR_CLOSE.getKey());
            } else if (id == R.id.btn_A) {
                sendLearnRequest(InfraredKey.AIR_A.getKey());
            } else if (id == R.id.btn_B) {
                sendLearnRequest(InfraredKey.AIR_B.getKey());
            } else if (id == R.id.btn_windFlap) {
                sendLearnRequest(InfraredKey.AIR_WIND_SWEPT.getKey());
            } else if (id == R.id.btn_windSpeed) {
                sendLearnRequest(InfraredKey.AIR_WIND_SPEED.getKey());
            } else if (id == R.id.btn_cold) {
                // Switching mode sends no request; refreshAllKeyStatus restyles the temperature
                // buttons against the other set of codes.
                currentMode = MODE_COLD;
                refreshAllKeyStatus();
            } else if (id == R.id.btn_hot) {
                currentMode = MODE_HOT;
                refreshAllKeyStatus();
            } else if (id == R.id.btn_16) {
                // Example: in hot mode a tap on btn_16 sends AIR_HOT_16's code; after the cold
                // button is tapped, the same button sends AIR_COLD_16's code.
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_16 : InfraredKey.AIR_HOT_16;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_17) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_17 : InfraredKey.AIR_HOT_17;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_18) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_18 : InfraredKey.AIR_HOT_18;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_19) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_19 : InfraredKey.AIR_HOT_19;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_20) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_20 : InfraredKey.AIR_HOT_20;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_21) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_21 : InfraredKey.AIR_HOT_21;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_22) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_22 : InfraredKey.AIR_HOT_22;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_23) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_23 : InfraredKey.AIR_HOT_23;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_24) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_24 : InfraredKey.AIR_HOT_24;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_25) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_25 : InfraredKey.AIR_HOT_25;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_26) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_26 : InfraredKey.AIR_HOT_26;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_27) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_27 : InfraredKey.AIR_HOT_27;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_28) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_28 : InfraredKey.AIR_HOT_28;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_29) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_29 : InfraredKey.AIR_HOT_29;
                sendLearnRequest(key.getKey());
            } else if (id == R.id.btn_30) {
                InfraredKey key = currentMode == MODE_COLD ? InfraredKey.AIR_COLD_30 : InfraredKey.AIR_HOT_30;
                sendLearnRequest(key.getKey());
            }
        }
    }


    /**
     * Shows a loading dialog and asks the device for the codes it has learned. On success it
     * stores them and redraws; on failure searchFail closes the page, so a failed first query
     * leaves the user no way to learn keys here.
     */
    private void searchData() {

        LoadingUtil.showLoadingDialog(getContext(), false);
        AreaNetClient.searchLearnedKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchLearnedKeyCallBack() {
            @Override
            public void onFail(int errCode, String errString) {
                // Callbacks can arrive after the fragment is gone, and the isAlive check keeps
                // them from touching views or popping a fragment that is no longer shown.
                if (!isAlive()) {
                    return;
                }
                InfraredAirLearnFragment.this.searchFail(SmartHomeAreaUtil.getErrMsg(errCode));
            }

            @Override
            public void onSuccess(List<Integer> learnedKeyList) {

                if (!isAlive()) {
                    return;
                }

                // Replaces the whole list, so after a re-query the highlights show exactly what
                // the device reports now.
                mLearnedKeyList = learnedKeyList;
                refreshAllKeyStatus();

                // The loading dialog is closed only after the redraw, so the buttons are already
                // restyled when it disappears.
                LoadingUtil.stopLoadingDialog();
            }
        });
    }

    /**
     * Redraws every button from currentMode and mLearnedKeyList. It first sets all to unlearned,
     * then highlights each learned code, so a key learned in the other mode never leaves a stale
     * highlight on a shared temperature button.
     */
    private void refreshAllKeyStatus() {
        if (currentMode == MODE_COLD) {
            changeBtnStatus(btn_cold, true);
            changeBtnStatus(btn_hot, false);
        } else {
            changeBtnStatus(btn_cold, false);
            changeBtnStatus(btn_hot, true);
        }

        // Resetting first is what clears old highlights; without it, a mode switch would keep
        // buttons marked from the previous mode.
        changeBtnStatus(btn_windSpeed, false);
        changeBtnStatus(btn_windFlap, false);
        changeBtnStatus(btn_A, false);
        changeBtnStatus(btn_B, false);
        changeBtnStatus(btn_16, false);
        changeBtnStatus(btn_17, false);
        changeBtnStatus(btn_18, false);
        changeBtnStatus(btn_19, false);
        changeBtnStatus(btn_20, false);
        changeBtnStatus(btn_21, false);
        changeBtnStatus(btn_22, false);
        changeBtnStatus(btn_23, false);
        changeBtnStatus(btn_24, false);
        changeBtnStatus(btn_25, false);
        changeBtnStatus(btn_26, false);
        changeBtnStatus(btn_27, false);
        changeBtnStatus(btn_28, false);
        changeBtnStatus(btn_29, false);
        changeBtnStatus(btn_30, false);

        // With a null or empty list every key button stays unlearned and only the mode buttons are
        // styled.
        if (Utils.isListNotNull(mLearnedKeyList)) {


            // Codes for A, B, wind speed and swing count in either mode. A temperature code is
            // matched only against the current mode's set, so a list holding AIR_HOT_22's code
            // highlights btn_22 in hot mode and leaves it gray in cold mode.
            for (Integer key : mLearnedKeyList) {

                if (key == InfraredKey.AIR_A.getKey()) {
                    changeBtnStatus(btn_A, true);
                } else if (key == InfraredKey.AIR_B.getKey()) {
                    changeBtnStatus(btn_B, true);
                } else if (key == InfraredKey.AIR_WIND_SPEED.getKey()) {
                    changeBtnStatus(btn_windSpeed, true);
                } else if (key == InfraredKey.AIR_WIND_SWEPT.getKey()) {
                    changeBtnStatus(btn_windFlap, true);
                } else if (currentMode == MODE_COLD) {
                    if (key == InfraredKey.AIR_COLD_16.getKey()) {
                        changeBtnStatus(btn_16, true);
                    } else if (key == InfraredKey.AIR_COLD_17.getKey()) {
                        changeBtnStatus(btn_17, true);
                    } else if (key == InfraredKey.AIR_COLD_18.getKey()) {
                        changeBtnStatus(btn_18, true);
                    } else if (key == InfraredKey.AIR_COLD_19.getKey()) {
                        changeBtnStatus(btn_19, true);
                    } else if (key == InfraredKey.AIR_COLD_20.getKey()) {
                        changeBtnStatus(btn_20, true);
                    } else if (key == InfraredKey.AIR_COLD_21.getKey()) {
                        changeBtnStatus(btn_21, true);
                    } else if (key == InfraredKey.AIR_COLD_22.getKey()) {
                        changeBtnStatus(btn_22, true);
                    } else if (key == InfraredKey.AIR_COLD_23.getKey()) {
                        changeBtnStatus(btn_23, true);
                    } else if (key == InfraredKey.AIR_COLD_24.getKey()) {
                        changeBtnStatus(btn_24, true);
                    } else if (key == InfraredKey.AIR_COLD_25.getKey()) {
                        changeBtnStatus(btn_25, true);
                    } else if (key == InfraredKey.AIR_COLD_26.getKey()) {
                        changeBtnStatus(btn_26, true);
                    } else if (key == InfraredKey.AIR_COLD_27.getKey()) {
                        changeBtnStatus(btn_27, true);
                    } else if (key == InfraredKey.AIR_COLD_28.getKey()) {
                        changeBtnStatus(btn_28, true);
                    } else if (key == InfraredKey.AIR_COLD_29.getKey()) {
                        changeBtnStatus(btn_29, true);
                    } else if (key == InfraredKey.AIR_COLD_30.getKey()) {
                        changeBtnStatus(btn_30, true);
                    }
                } else if (currentMode == MODE_HOT) {
                    if (key == InfraredKey.AIR_HOT_16.getKey()) {
                        changeBtnStatus(btn_16, true);
                    } else if (key == InfraredKey.AIR_HOT_17.getKey()) {
                        changeBtnStatus(btn_17, true);
                    } else if (key == InfraredKey.AIR_HOT_18.getKey()) {
                        changeBtnStatus(btn_18, true);
                    } else if (key == InfraredKey.AIR_HOT_19.getKey()) {
                        changeBtnStatus(btn_19, true);
                    } else if (key == InfraredKey.AIR_HOT_20.getKey()) {
                        changeBtnStatus(btn_20, true);
                    } else if (key == InfraredKey.AIR_HOT_21.getKey()) {
                        changeBtnStatus(btn_21, true);
                    } else if (key == InfraredKey.AIR_HOT_22.getKey()) {
                        changeBtnStatus(btn_22, true);
                    } else if (key == InfraredKey.AIR_HOT_23.getKey()) {
                        changeBtnStatus(btn_23, true);
                    } else if (key == InfraredKey.AIR_HOT_24.getKey()) {
                        changeBtnStatus(btn_24, true);
                    } else if (key == InfraredKey.AIR_HOT_25.getKey()) {
                        changeBtnStatus(btn_25, true);
                    } else if (key == InfraredKey.AIR_HOT_26.getKey()) {
                        changeBtnStatus(btn_26, true);
                    } else if (key == InfraredKey.AIR_HOT_27.getKey()) {
                        changeBtnStatus(btn_27, true);
                    } else if (key == InfraredKey.AIR_HOT_28.getKey()) {
                        changeBtnStatus(btn_28, true);
                    } else if (key == InfraredKey.AIR_HOT_29.getKey()) {
                        changeBtnStatus(btn_29, true);
                    } else if (key == InfraredKey.AIR_HOT_30.getKey()) {
                        changeBtnStatus(btn_30, true);
                    }
                }
            }
        }
    }

    /**
     * Learned keys get the theme color with a theme outline, unlearned ones the no-learn text
     * color with a gray outline. The two wind buttons use circle shapes and all other buttons
     * rounded rectangles, so they must be compared by reference to pick the right drawable.
     */
    private void changeBtnStatus(TextView textView, boolean isLearn) {
        if (isLearn) {
            textView.setTextColor(getResources().getColor(R.color.themeColor));
            if (textView == btn_windFlap || textView == btn_windSpeed) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_themecolor));
            } else {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_themecolor_line));
            }
        } else {
            textView.setTextColor(getResources().getColor(R.color.textColor_no_learn));
            if (textView == btn_windFlap || textView == btn_windSpeed) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_gray));
            } else {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_gray_line));
            }
        }
    }

    /**
     * Stops the loading dialog, shows the error and leaves the page, because without a learned-key
     * list the key buttons would stay blocked.
     */
    private void searchFail(String errString) {
        LoadingUtil.stopLoadingDialog();
        showShort(errString);
        pop();
    }

    /**
     * Shows the learn dialog before sending, so the user sees it while waiting for the remote's
     * signal. The request carries the remote's device id and the chosen key code.
     */
    private void sendLearnRequest(int key) {
        if (learnInfraredKeyDialog == null) {
            learnInfraredKeyDialog = new LearnInfraredKeyDialog(getContext());
        }
        learnInfraredKeyDialog.show();

        AreaNetClient.learnInfraredKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), mRemote.getDevID(), key, new LearnKeyCallBack() {
            @Override
            public void onFail(int errCode, String errString) {
                if (!isAlive()) {
                    return;
                }

                // A dialog that is no longer showing means the wait was ended from the dialog
                // side, so a late result is dropped with no notice and no refresh.
                if (learnInfraredKeyDialog == null || !learnInfraredKeyDialog.isShowing()) {
                    return;
                }

                showShort(SmartHomeAreaUtil.getErrMsg(errCode));
                // The dialog is cancelled rather than released, so the same instance is shown
                // again on the next learn request.
                learnInfraredKeyDialog.cancel();
            }

            @Override
            public void onSuccess() {
                if (!isAlive()) {
                    return;
                }

                if (learnInfraredKeyDialog == null || !learnInfraredKeyDialog.isShowing()) {
                    return;
                }

                showShort("学习成功");

                learnInfraredKeyDialog.cancel();

                // Runs the query again instead of adding the key locally, so the highlights match
                // what the device reports; mLearnedKeyList keeps its old contents until that query
                // answers.
                searchData();

            }
        });
    }

    /**
     * Asks the device to forget every key learned for this remote, identified by getRemoteID()
     * rather than getDevID(). On success it resets to cold mode and redraws with an empty list.
     */
    private void requestClearAllKey() {
        LoadingUtil.showLoadingDialog(getContext(), false);
        AreaNetClient.clearLearnedKeyByRemoteID(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), mRemote.getRemoteID(), new ClearKeyCallBack() {
            @Override
            public void onFail(int errCode, String errString) {
                // The loading dialog is stopped in both branches before anything else, so a failed
                // clear never leaves it open.
                LoadingUtil.stopLoadingDialog();
                showShort(SmartHomeAreaUtil.getErrMsg(errCode));
            }

            @Override
            public void onSuccess() {
                LoadingUtil.stopLoadingDialog();
                if (!isAlive()) {
                    return;
                }
                showShort("清除成功");
                currentMode = MODE_COLD;
                // Emptying the list instead of setting it to null keeps KeyOnclickListener
                // accepting taps, and refreshAllKeyStatus then shows every key as unlearned
                // without another query.
                if (mLearnedKeyList != null) {
                    mLearnedKeyList.clear();
                }
                refreshAllKeyStatus();
            }
        });
    }

    /**
     * Compares the clicked id with the toolbar's left button, right button and title icon. The
     * right button needs a confirmation before anything is cleared; the title icon opens the
     * rename dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {
            // The clear request is sent only from onConfirm; cancelling the tip dialog does
            // nothing.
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
            // The rename dialog gets the remote and equipment it needs, and its callback gets only
            // the new name.
            EditRemoteNameDialog editRemoteNameDialog = new EditRemoteNameDialog(getContext(), mRemote, equipment, new EditRemoteNameDialog.EditRemoteNameCallBack() {
                @Override
                public void onEdited(String newName) {
                    mRemote.setName(newName);
                    toolBal.setTitle(newName);
                    // After updating the local Remote and the title, posts an EventData with code
                    // 6 and no payload on the default EventBus, so its subscribers are told about
                    // the rename.
                    EventBus.getDefault().post(new EventData<>(6, null));
                }
            });
            editRemoteNameDialog.show();
        }
    }
}
