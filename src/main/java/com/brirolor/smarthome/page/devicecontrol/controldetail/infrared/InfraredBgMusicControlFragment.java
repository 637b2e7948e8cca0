/*
 * Shows an infrared remote page with DVD-style playback, navigation, volume and A–D keys for one
 * ControlDevice passed in through the fragment arguments. On bind it reads that device, wires
 * every key view to one shared listener, then asks which key codes have been learned, either over
 * the local network or through the web API depending on net mode and machine. The learned codes go
 * into the inherited mLearnedKeyList, which decides how the sixteen field-held keys are styled and
 * whether presses are sent at all: while it is null, every key press is refused with a wait
 * message.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.infrared;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.SearchLearnedKeyCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SmartKey;
import com.brirolor.smarthome.enums.devicekey.InfraredKey;
import com.brirolor.smarthome.page.devicecontrol.ControlInfraredBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：背景音乐
 */
public class InfraredBgMusicControlFragment extends ControlInfraredBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;

    /**
     * Keys whose look follows learned state; a key added here is only restyled if it is also
     * matched in refreshAllKeyStatus and sorted into a shape group in changeBtnStatus.
     */
    private TextView btn_track, btn_out, btn_pause, btn_play, btn_stop, btn_lastOne, btn_nextOne, btn_fastReverse, btn_fastForward, btn_volAdd, btn_volReduce;

    /**
     * btn_back is bound to the layout id btn_backkey; these five keys are drawn as rounded
     * rectangles by changeBtnStatus.
     */
    private TextView btn_back, btn_A, btn_B, btn_C, btn_D; //返回,A,B,C,D


    /**
     * Stores the device as a Serializable under "remote", the same key onBindView reads back and
     * casts without a null check, so the fragment should be created this way.
     */
    public static InfraredBgMusicControlFragment newInstance(ControlDevice remote) {
        Bundle args = new Bundle();
        args.putSerializable("remote", remote);
        InfraredBgMusicControlFragment fragment = new InfraredBgMusicControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One instance is shared by every key view set in initListeners; the toolbar back button uses
     * the fragment itself as listener instead.
     */
    private KeyOnclickListener myOnclickListener = new KeyOnclickListener();


    /**
     * Maps the clicked view's id to an InfraredKey code and sends it through controlInfrared. It
     * does not check the code against the learned list, so a grayed-out key still sends; only a
     * null list stops sending.
     */
    private class KeyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The list is filled only by the LAN query or a non-empty WAN reply, so until then
            // presses are dropped.
            if (mLearnedKeyList == null) {
                showShort("请稍后，查询按键中");
                return;
            }

            // An id matching no branch sends nothing; power, mute, OK and the four direction views
            // have no fields and are never restyled.
            final int viewId = v.getId();
            if (viewId == R.id.imv_off) { //开关
                controlInfrared(InfraredKey.DVD_ON_OFF.getKey());
            } else if (viewId == R.id.imv_mute) { //静音
                controlInfrared(InfraredKey.DVD_MUTE.getKey());
            } else if (viewId == R.id.imv_ok) { //确定
                controlInfrared(InfraredKey.DVD_CONFIRM.getKey());
            } else if (viewId == R.id.vg_up) {  //up
                controlInfrared(InfraredKey.DVD_UP.getKey());
            } else if (viewId == R.id.vg_down) {  //down
                controlInfrared(InfraredKey.DVD_DOWM.getKey());
            } else if (viewId == R.id.vg_left) {
                controlInfrared(InfraredKey.DVD_LEFT.getKey());
            } else if (viewId == R.id.vg_right) {
                controlInfrared(InfraredKey.DVD_RIGHT.getKey());
            } else if (viewId == R.id.btn_volAdd) {
                controlInfrared(InfraredKey.DVD_VOL_ADD.getKey());
            } else if (viewId == R.id.btn_volReduce) {
                controlInfrared(InfraredKey.DVD_VOL_SUBTRACT.getKey());
            } else if (viewId == R.id.btn_backkey) {
                controlInfrared(InfraredKey.DVD_BACK.getKey());
            } else if (viewId == R.id.btn_A) {
                controlInfrared(InfraredKey.DVD_A.getKey());
            } else if (viewId == R.id.btn_B) {
                controlInfrared(InfraredKey.DVD_B.getKey());
            } else if (viewId == R.id.btn_C) {
                controlInfrared(InfraredKey.DVD_C.getKey());
            } else if (viewId == R.id.btn_D) {
                controlInfrared(InfraredKey.DVD_D.getKey());
            } else if (viewId == R.id.btn_out) {
                controlInfrared(InfraredKey.DVD_WAREHOUSE.getKey());
            } else if (viewId == R.id.btn_track) {
                controlInfrared(InfraredKey.DVD_CHANNEL.getKey());
            } else if (viewId == R.id.btn_pause) {
                controlInfrared(InfraredKey.DVD_PAUSE.getKey());
            } else if (viewId == R.id.btn_play) {
                controlInfrared(InfraredKey.DVD_PLAY.getKey());
            } else if (viewId == R.id.btn_stop) {
                controlInfrared(InfraredKey.DVD_STOP.getKey());
            } else if (viewId == R.id.btn_lastOne) {
                controlInfrared(InfraredKey.DVD_PREVIOUS_SONG.getKey());
            } else if (viewId == R.id.btn_nextOne) {
                controlInfrared(InfraredKey.DVD_NEXT_SONG.getKey());
            } else if (viewId == R.id.btn_fastReverse) {
                controlInfrared(InfraredKey.DVD_REWIND.getKey());
            } else if (viewId == R.id.btn_fastForward) {
                controlInfrared(InfraredKey.DVD_FAST_FORWARD.getKey());
            }

        }
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_bg_music;
    }

    /**
     * Order matters: the device must be read before initViews sets the title from its name, and
     * views and listeners must exist before searchData, whose callbacks restyle the keys.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        controlDevice = (ControlDevice) getArguments().getSerializable("remote");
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

        // Only the title and the left back button of the shared toolbar are used; the right button
        // and title icon are hidden.
        toolBal.setTitle(controlDevice.getName());
        toolBal.getRightBtn().setVisibility(View.GONE);
        toolBal.getTitleIcon().setVisibility(View.GONE);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        // These seven views are looked up by id here and not kept, so refreshAllKeyStatus cannot
        // style them.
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

    /**
     * Picks the query path. Nothing is queried when checkControllingMachine returns false; net
     * mode 1 uses the LAN; any other mode uses the web API, except for machines MachineUtil
     * reports as old, which only get a hint to join the LAN, leaving key presses blocked while the
     * list is null.
     */
    private void searchData() {
        if (checkControllingMachine()) {
            final Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            if (SmartHomeAreaUtil.currentNetMode == 1) { // 1: 局域网模式
                searchDataByArea();
            } else {
                if (MachineUtil.isOldMachine(equipment)) {  //老式机型不支持其他网络模式
                    showShort("请连接局域网");
                } else {
                    searchDataByWan();
                }
            }
        }
    }

    /**
     * Queries the controlling machine directly with its LAN IP, device number and password, after
     * showing a loading dialog.
     */
    private void searchDataByArea() {
        LoadingUtil.showLoadingDialog(getContext(), false);
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        AreaNetClient.searchLearnedKey((equipment.getAreaIP()), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchLearnedKeyCallBack() {
            @Override
            public void onSuccess(List<Integer> list) {
                // The reply may arrive after the page has closed; the isAlive check keeps it from
                // touching views then, and in that case the dialog is not stopped here.
                if (isAlive()) {
                    // The LAN result is stored as-is, so an empty list unblocks presses but leaves
                    // every key gray.
                    mLearnedKeyList = list;
                    refreshAllKeyStatus();
                    LoadingUtil.stopLoadingDialog();
                }
            }

            // The numeric error code is turned into text by SmartHomeAreaUtil.getErrMsg, then
            // searchFail closes the page.
            @Override
            public void onFail(int errCode, String errMsg) {
                searchFail(SmartHomeAreaUtil.getErrMsg(errCode));
            }
        });
    }

    /**
     * Asks the server for this remote's key list by account, device number, remote id and type,
     * keeping only codes whose SmartKey is marked learned.
     */
    private void searchDataByWan() {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        ResultListCallBack<SmartKey> resultCallback = new ResultListCallBack<SmartKey>(SmartKey.class) {
            @Override
            public void onSuccess(List<SmartKey> list) {
                // A null or empty reply only shows a toast: the page stays open and
                // mLearnedKeyList is not replaced. A non-empty reply with nothing learned yields
                // an empty list, which unblocks presses but grays every key. Example: three keys
                // returned, one learned, gives a one-code list and one highlighted key.
                if (Utils.isListNotNull(list)) {
                    mLearnedKeyList = new ArrayList<>();
                    for (SmartKey smartKey : list) {
                        if (smartKey.isLearned()) {
                            mLearnedKeyList.add(smartKey.getKey());
                        }
                    }
                    LogUtil.d(TAG, "searchDataByWan onSuccess: " + mLearnedKeyList);
                    refreshAllKeyStatus();
                } else {
                    showShort("获取数据失败");
                }
            }
            @Override
            public void onFail(String code, String message) {
                searchFail(message);
            }
        };

        // Loading display and cancelling on page exit are set on the request builder here, rather
        // than through LoadingUtil as on the LAN path.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext(), false)
                .url("/api/app/ctrl/GetInfDvdKeys")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", controlDevice.getId())
                .param("type", controlDevice.getType())
                .callback(resultCallback)
                .build()
                .post();
    }

    /**
     * Resets all sixteen field-held keys to the unlearned style first, so a key highlighted by an
     * earlier result but absent now turns gray again, then highlights each learned code. Codes
     * with no matching key are ignored and a repeated code just restyles the same key. Example:
     * codes for DVD_PLAY and DVD_STOP leave only play and stop in the theme color.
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

        if (Utils.isListNotNull(mLearnedKeyList)) {
            for (Integer key : mLearnedKeyList) {

                if (key == InfraredKey.DVD_VOL_ADD.getKey()) {
                    changeBtnStatus(btn_volAdd, true);
                } else if (key == InfraredKey.DVD_VOL_SUBTRACT.getKey()) {  //音量-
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
                } else if (key == InfraredKey.DVD_WAREHOUSE.getKey()) {  //eject
                    changeBtnStatus(btn_out, true);
                } else if (key == InfraredKey.DVD_CHANNEL.getKey()) {
                    changeBtnStatus(btn_track, true);
                } else if (key == InfraredKey.DVD_PAUSE.getKey()) {  //暂停
                    changeBtnStatus(btn_pause, true);
                } else if (key == InfraredKey.DVD_PLAY.getKey()) {  //播放
                    changeBtnStatus(btn_play, true);
                } else if (key == InfraredKey.DVD_STOP.getKey()) { //停止
                    changeBtnStatus(btn_stop, true);
                } else if (key == InfraredKey.DVD_PREVIOUS_SONG.getKey()) { //上一首
                    changeBtnStatus(btn_lastOne, true);
                } else if (key == InfraredKey.DVD_NEXT_SONG.getKey()) { //下一首
                    changeBtnStatus(btn_nextOne, true);
                } else if (key == InfraredKey.DVD_FAST_FORWARD.getKey()) { //快进
                    changeBtnStatus(btn_fastForward, true);

                } else if (key == InfraredKey.DVD_REWIND.getKey()) { //快退
                    changeBtnStatus(btn_fastReverse, true);
                }
            }
        }

    }

    /**
     * True gives the theme text color and outline, false the no_learn text color and gray outline.
     * The nine playback and volume keys get circle backgrounds and the other seven (eject, track,
     * back, A–D) rounded rectangles; both branches test the same group, so a new key must be
     * placed in both.
     */
    private void changeBtnStatus(TextView btn, boolean status) {
        if (status) {
            btn.setTextColor(getResources().getColor(R.color.themeColor));
            if (btn == btn_stop || btn == btn_play || btn == btn_pause || btn == btn_lastOne || btn == btn_nextOne || btn == btn_fastReverse || btn == btn_fastForward || btn == btn_volAdd||btn == btn_volReduce) {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_themecolor));
            } else { //矩形
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_themecolor_line));
            }
        } else {
            btn.setTextColor(getResources().getColor(R.color.textColor_no_learn));
            if (btn == btn_stop || btn == btn_play || btn == btn_pause || btn == btn_lastOne || btn == btn_nextOne || btn == btn_fastReverse || btn == btn_fastForward || btn == btn_volAdd || btn == btn_volReduce) {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_gray));
            } else { //矩形
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_gray_line));
            }
        }
    }

    /**
     * Acts only while the page is alive: stops the loading dialog, shows the message, then leaves
     * the page, so a failed LAN or WAN request closes the control page.
     */
    private void searchFail(String errMsg) {
        if (isAlive()) {
            LoadingUtil.stopLoadingDialog();
            showShort(errMsg);
            pop();
        }
    }

    /**
     * Handles only the toolbar's left button, which leaves the page; key views go through
     * myOnclickListener instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

}
