/*
 * Shows a remote-control screen for an infrared set-top box and sends the matching key code when a
 * button is tapped. On binding, it reads the ControlDevice from the arguments, binds the buttons
 * and their listeners, then asks which keys have been learned. That query goes over the local
 * network through AreaNetClient or over the internet through a REST call. Either path stores the
 * key codes in the inherited mLearnedKeyList and recolors the buttons. That list is the shared
 * state: the key listener treats null as a query still in progress. On failure the page shows a
 * message and closes itself.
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
 * 机顶盒遥控默认布局
 */
public class InfraredTopBoxControlFragment extends ControlInfraredBaseFragment implements View.OnClickListener {

    /**
     * Toolbar whose left button closes the page; the title comes from the device name.
     */
    private CustomToolBar toolBal;

    /**
     * The 22 key views below are the ones recolored by learned status; the off, mute, OK and arrow
     * controls are only looked up when their listeners are set.
     */
    private TextView btn_A;
    private TextView btn_B;
    private TextView btn_C;
    private TextView btn_D;
    private TextView btn_chReduce;
    private TextView btn_chAdd;
    private TextView btn_volAdd;
    private TextView btn_volReduce;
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
    private TextView btn_lastPage;
    private TextView btn_nextPage;
    private TextView btn_homePage;

    /**
     * One listener instance shared by every remote key view, separate from the fragment's own
     * onClick, which handles only the toolbar's left button.
     */
    private KeyOnclickListener myOnclickListener = new KeyOnclickListener();

    /**
     * Stores the device under the "remote" key, the same key onBindView reads back, so the two
     * must stay in step.
     */
    public static InfraredTopBoxControlFragment newInstance(ControlDevice controlDevice) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("remote", controlDevice);
        InfraredTopBoxControlFragment fragment = new InfraredTopBoxControlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_top_box;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // The device must be read before initViews, because initViews uses its name for the
        // toolbar title.
        controlDevice = (ControlDevice) getArguments().getSerializable("remote");
        initViews();
        initListeners();
        // The query runs last because its result handlers recolor buttons that initViews must
        // already have bound.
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
        btn_lastPage = (TextView) findView(R.id.btn_lastPage);
        btn_nextPage = (TextView) findView(R.id.btn_nextPage);
        btn_homePage = (TextView) findView(R.id.btn_homePage);

        //toolBal
        toolBal.setTitle(controlDevice.getName());
        // The right button and title icon are hidden, so this screen's toolbar offers only the
        // back button and the title.
        toolBal.getRightBtn().setVisibility(View.GONE);
        toolBal.getTitleIcon().setVisibility(View.GONE);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);

        // These seven controls are not TextView fields and are never recolored, so they always
        // look the same whatever has been learned.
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


    private void searchData() {
        // If the base-class check fails, no query is made, mLearnedKeyList is not set here, and
        // the key listener keeps answering with the waiting message.
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            // 1: local area network mode
            if (SmartHomeAreaUtil.currentNetMode == 1) {
                searchDataByArea();
            } else {
                if (MachineUtil.isOldMachine(equipment)) {
                    showShort("请连接局域网");
                } else {
                    searchDataByWan();
                }
            }
        }
    }

    private void searchDataByArea() {
        // The dialog is closed by onSuccess when the fragment is still alive, or by searchFail.
        LoadingUtil.showLoadingDialog(getContext(), false);
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // The LAN lookup goes straight to the machine's area IP and authenticates with its number
        // and password; it returns the learned key codes as plain integers.
        AreaNetClient.searchLearnedKey(equipment.getAreaIP(),
                equipment.getDevice_num(),                 //机器编号
                equipment.getDevice_pwd(),
                new SearchLearnedKeyCallBack() {
                    @Override
                    public void onSuccess(List<Integer> list) {
                        // The callback can arrive after the fragment has left the screen; the
                        // guard keeps it from storing the list and touching views that no longer
                        // exist.
                        if (isAlive()) {
                            mLearnedKeyList = list;
                            refreshAllKeyStatus();
                            LoadingUtil.stopLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        // The numeric error code is turned into a message by SmartHomeAreaUtil
                        // before the page shows it and closes.
                        searchFail(SmartHomeAreaUtil.getErrMsg(code));
                    }
                });
    }

    private void searchDataByWan() {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        // exitPageAutoCancel ties the request to this fragment so it is cancelled when the page
        // exits, and loading() shows the progress dialog for the request.
        RestClient.builder()
                .exitPageAutoCancel(InfraredTopBoxControlFragment.this)
                .loading(this.getContext(), false)
                .url("/api/app/ctrl/GetInfTopboxKeys")
                .param("account", SessionCache.get().getAccount())                   //账号
                .param("devId", equipment.getDevice_num())                          //机器编号
                .param("opid", controlDevice.getId())                               //设备id
                .param("type", controlDevice.getType())                             //类型
                .callback(new ResultListCallBack<SmartKey>(SmartKey.class) {
                    @Override
                    public void onSuccess(List<SmartKey> smartKeyList) {
                        // A null or empty reply leaves mLearnedKeyList unchanged and only shows a
                        // message; the page stays open, unlike the onFail path.
                        if (Utils.isListNotNull(smartKeyList)) {
                            // A fresh list replaces any earlier result, so a repeated query cannot
                            // leave codes behind. Example: with three SmartKeys where only two
                            // report isLearned, the list holds those two codes and only their
                            // buttons turn theme-colored.
                            mLearnedKeyList = new ArrayList<>();
                            for (SmartKey smartKey : smartKeyList) {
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
                    public void onFail(String code, String msg) {
                        // Uses the server's message text directly, unlike the LAN path, which maps
                        // a numeric code.
                        searchFail(msg);
                    }
                })
                .build()
                .post();
    }


    /**
     * 重置所有按键为不可用，
     * 然后再更新成可用的按键
     */
    private void refreshAllKeyStatus() {
        {
            // All 22 buttons go gray first, so any button whose code is missing from the new list
            // ends up gray even if an earlier result had colored it.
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

            changeBtnStatus(btn_lastPage, false);
            changeBtnStatus(btn_nextPage, false);
            changeBtnStatus(btn_homePage, false);
        }

        // A null or empty list leaves every button gray.
        if (Utils.isListNotNull(mLearnedKeyList)) {

            // Each code is compared against the keys in turn, and the first match colors one
            // button; codes with no match here, such as power or mute, are skipped. Repeated codes
            // only recolor the same button again. Example: the list [TOP_BOX_1 code, TOP_BOX_A
            // code] turns btn_1 and btn_A theme-colored and leaves the other 20 gray.
            for (Integer mLearnedKey : mLearnedKeyList) {
                if (mLearnedKey == InfraredKey.TOP_BOX_CH_ADD.getKey()) {
                    changeBtnStatus(btn_chAdd, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_CH_SUBTRACT.getKey()) {
                    changeBtnStatus(btn_chReduce, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_VOL_ADD.getKey()) {
                    changeBtnStatus(btn_volAdd, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_VOL_SUBTRACT.getKey()) {
                    changeBtnStatus(btn_volReduce, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_1.getKey()) {
                    changeBtnStatus(btn_1, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_2.getKey()) {
                    changeBtnStatus(btn_2, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_3.getKey()) {
                    changeBtnStatus(btn_3, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_4.getKey()) {
                    changeBtnStatus(btn_4, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_5.getKey()) {
                    changeBtnStatus(btn_5, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_6.getKey()) {
                    changeBtnStatus(btn_6, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_7.getKey()) {
                    changeBtnStatus(btn_7, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_8.getKey()) {
                    changeBtnStatus(btn_8, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_9.getKey()) {
                    changeBtnStatus(btn_9, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_0.getKey()) {
                    changeBtnStatus(btn_0, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_BACK.getKey()) {
                    changeBtnStatus(btn_back, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_A.getKey()) {
                    changeBtnStatus(btn_A, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_B.getKey()) {
                    changeBtnStatus(btn_B, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_C.getKey()) {
                    changeBtnStatus(btn_C, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_D.getKey()) {
                    changeBtnStatus(btn_D, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_PREVIOUS_PAGE.getKey()) {
                    changeBtnStatus(btn_lastPage, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_FOLLOWING_PAGE.getKey()) {
                    changeBtnStatus(btn_nextPage, true);
                } else if (mLearnedKey == InfraredKey.TOP_BOX_HOME_PAGE.getKey()) {
                    changeBtnStatus(btn_homePage, true);
                }
            }
        }
    }

    /**
     * Learned buttons get the theme text color and outline, the rest the gray ones. The outline
     * shape depends on the button, so the four channel and volume buttons keep circles and all
     * others keep rounded rectangles in both states.
     */
    private void changeBtnStatus(TextView textView, boolean isLearned) {
        if (isLearned) {
            textView.setTextColor(getResources().getColor(R.color.themeColor));
            // The shape is chosen by comparing object identity with the four fields, so it is
            // correct only for views bound in initViews.
            if (textView == btn_chReduce || textView == btn_chAdd || textView == btn_volAdd || textView == btn_volReduce) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_themecolor));
            } else {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_themecolor_line));
            }

        } else {
            textView.setTextColor(getResources().getColor(R.color.textColor_no_learn));
            if (textView == btn_chReduce || textView == btn_chAdd || textView == btn_volAdd || textView == btn_volReduce) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_gray));
            } else {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_gray_line));
            }
        }
    }

    private void searchFail(String msg) {
        // Stops the loading dialog, shows the message, then pops the page, so a failed key query
        // never leaves the remote open.
        LoadingUtil.stopLoadingDialog();
        showShort(msg);
        this.pop();
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is registered with this listener; a tap on it closes the
        // page.
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            this.pop();
        }
    }

    /**
     * 按键点击监听
     */
    private class KeyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // A null list means neither query has stored a result yet, so no key code is sent.
            // Once the list is set, even an empty list lets taps through.
            if (mLearnedKeyList == null) {
                showShort("请稍后，查询按键中");
                return;
            }

            // Each of the 29 registered view ids maps to exactly one key code, and the code goes
            // to the base-class controlInfrared. It is sent whether or not the button is colored
            // as learned, because the coloring only changes how the button looks.
            int id = v.getId();
            // Power, mute, OK and the four arrows are sent like any other key, though
            // refreshAllKeyStatus never shows their learned state.
            if (id == R.id.imv_off) {
                controlInfrared(InfraredKey.TOP_BOX_ON_OFF.getKey());
            } else if (id == R.id.imv_mute) {
                controlInfrared(InfraredKey.TOP_BOX_MUTE.getKey());
            } else if (id == R.id.imv_ok) {
                controlInfrared(InfraredKey.TOP_BOX_CONFIRM.getKey());
            } else if (id == R.id.vg_up) {
                controlInfrared(InfraredKey.TOP_BOX_UP.getKey());
            } else if (id == R.id.vg_down) {
                controlInfrared(InfraredKey.TOP_BOX_DOWM.getKey());
            } else if (id == R.id.vg_left) {
                controlInfrared(InfraredKey.TOP_BOX_LEFT.getKey());
            } else if (id == R.id.vg_right) {
                controlInfrared(InfraredKey.TOP_BOX_RIGHT.getKey());
            } else if (id == R.id.btn_chReduce) {
                controlInfrared(InfraredKey.TOP_BOX_CH_SUBTRACT.getKey());
            } else if (id == R.id.btn_chAdd) {
                controlInfrared(InfraredKey.TOP_BOX_CH_ADD.getKey());
            } else if (id == R.id.btn_volAdd) {
                controlInfrared(InfraredKey.TOP_BOX_VOL_ADD.getKey());
            } else if (id == R.id.btn_volReduce) {
                controlInfrared(InfraredKey.TOP_BOX_VOL_SUBTRACT.getKey());
            } else if (id == R.id.btn_1) {
                controlInfrared(InfraredKey.TOP_BOX_1.getKey());
            } else if (id == R.id.btn_2) {
                controlInfrared(InfraredKey.TOP_BOX_2.getKey());
            } else if (id == R.id.btn_3) {
                controlInfrared(InfraredKey.TOP_BOX_3.getKey());
            } else if (id == R.id.btn_4) {
                controlInfrared(InfraredKey.TOP_BOX_4.getKey());
            } else if (id == R.id.btn_5) {
                controlInfrared(InfraredKey.TOP_BOX_5.getKey());
            } else if (id == R.id.btn_6) {
                controlInfrared(InfraredKey.TOP_BOX_6.getKey());
            } else if (id == R.id.btn_7) {
                controlInfrared(InfraredKey.TOP_BOX_7.getKey());
            } else if (id == R.id.btn_8) {
                controlInfrared(InfraredKey.TOP_BOX_8.getKey());
            } else if (id == R.id.btn_9) {
                controlInfrared(InfraredKey.TOP_BOX_9.getKey());
            } else if (id == R.id.btn_0) {
                controlInfrared(InfraredKey.TOP_BOX_0.getKey());
            } else if (id == R.id.btn_backkey) {
                controlInfrared(InfraredKey.TOP_BOX_BACK.getKey());
            } else if (id == R.id.btn_A) {
                controlInfrared(InfraredKey.TOP_BOX_A.getKey());
            } else if (id == R.id.btn_B) {
                controlInfrared(InfraredKey.TOP_BOX_B.getKey());
            } else if (id == R.id.btn_C) {
                controlInfrared(InfraredKey.TOP_BOX_C.getKey());
            } else if (id == R.id.btn_D) {
                controlInfrared(InfraredKey.TOP_BOX_D.getKey());
            } else if (id == R.id.btn_lastPage) {
                controlInfrared(InfraredKey.TOP_BOX_PREVIOUS_PAGE.getKey());
            } else if (id == R.id.btn_nextPage) {
                controlInfrared(InfraredKey.TOP_BOX_FOLLOWING_PAGE.getKey());
            } else if (id == R.id.btn_homePage) {
                controlInfrared(InfraredKey.TOP_BOX_HOME_PAGE.getKey());
            }
        }
    }

}
