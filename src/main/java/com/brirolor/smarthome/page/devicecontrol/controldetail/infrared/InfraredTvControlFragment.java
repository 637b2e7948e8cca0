/*
 * Shows an infrared remote for a TV and sends the chosen key codes to the current controlling
 * machine. onBindView reads the ControlDevice passed in by newInstance, finds the views, wires the
 * click listeners, then asks which keys are already learned. That query goes over the local
 * network when SmartHomeAreaUtil.currentNetMode is 1, and over a REST call otherwise. Either
 * result is written to the shared mLearnedKeyList and drawn by refreshAllKeyStatus.
 * KeyOnclickListener maps each pressed view to an InfraredKey code for controlInfrared, and it
 * refuses every press while mLearnedKeyList is still null.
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
 * 红外控制-电视
 */
public class InfraredTvControlFragment extends ControlInfraredBaseFragment implements  View.OnClickListener  {

    /**
     * Custom toolbar. setToolBar hands its inner Toolbar to the base class, and initViews hides
     * its right button and title icon and sets the device name as its title.
     */
    private CustomToolBar toolBal;
    /**
     * One shared listener for every remote key, so all key presses go through a single ID
     * dispatch.
     */
    private KeyOnclickListener myOnclickListener=new KeyOnclickListener();

    /**
     * The four channel and volume keys use circle backgrounds in changeBtnStatus, and the lettered
     * keys use rounded rectangles. All of them are recolored by learned state.
     */
    private TextView btn_A,btn_B,btn_C,btn_D,btn_chReduce,btn_chAdd,btn_volAdd,btn_volReduce;
    /**
     * Digit keys and the back key. Together with the line above, these are the 19 views whose
     * colour shows whether the key is learned.
     */
    private TextView btn_1,btn_2,btn_3,btn_4,btn_5,btn_6,btn_7,btn_8,btn_9,btn_0,btn_back;


    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_tv;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View parentView) {
        // The "remote" key must match the one written in newInstance. controlDevice has to be set
        // before initViews, which reads its name for the title, and before searchDataByWan, which
        // sends its id and type.
        controlDevice = (ControlDevice) getArguments().getSerializable("remote");
        initViews();
        // Must follow initViews, because the listeners are attached to the button fields that
        // initViews fills.
        initListeners();
        searchData();
    }

    /**
     * Builds the fragment with the device stored under "remote" as a Serializable argument, where
     * onBindView reads it back.
     */
    public static InfraredTvControlFragment newInstance(ControlDevice device) {
        Bundle args = new Bundle();
        args.putSerializable("remote", device);
        InfraredTvControlFragment fragment = new InfraredTvControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        toolBal.getRightBtn().setVisibility(View.GONE);
        toolBal.getTitleIcon().setVisibility(View.GONE);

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
        // The back key's layout ID is btn_backkey, not btn_back. KeyOnclickListener matches on
        // that ID.
        btn_back = (TextView) findView(R.id.btn_backkey);

        toolBal.setTitle(controlDevice.getName());


    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);

        // Power, mute, OK and the four direction areas get click handling but have no field.
        // refreshAllKeyStatus therefore never changes their look, and presses on them are sent
        // whatever the learned list holds.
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
         * Picks how to load the learned keys. Nothing is loaded if checkControllingMachine fails.
         * In WAN mode, an old machine only gets a toast asking for a LAN connection, so
         * mLearnedKeyList is not set by this call, and key presses keep showing the "please wait"
         * message.
         */
        private void searchData() {

            if(!checkControllingMachine()){
                return;
            }

            // The equipment is read here only for the old-machine test in the WAN branch.
            Equipment equipment= ControllingMachineHolder.getInstance().getEquipment();
            //如果本次连接方式为局域网
            if (SmartHomeAreaUtil.currentNetMode == 1) {
                searchDataByArea();
                //否则为广域网操作
            }else{
                //如果为老款智能机，提示必须连接局域网
                if(MachineUtil.isOldMachine(equipment)){
                    showShort("请连接局域网");
                }else{
                    //广域网控制
                    searchDataByWan();
                }
            }
        }


        private void searchDataByArea() {
            // The dialog is stopped in onSuccess, or through searchFail when the query fails.
            LoadingUtil.showLoadingDialog(getContext(), false);
            final Equipment equipment=ControllingMachineHolder.getInstance().getEquipment();
            // The LAN query is addressed by the equipment's area IP, device number and password.
            // The callback gets the learned key codes as plain integers.
            AreaNetClient.searchLearnedKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchLearnedKeyCallBack() {
                 @Override
                 public void onSuccess(List<Integer> list) {
                     // If the fragment is no longer alive, the method returns before touching the
                     // views or the loading dialog.
                     if (!isAlive()) {
                         return;
                     }
                     mLearnedKeyList=list;
                     refreshAllKeyStatus();//刷新按键学习状态
                     LoadingUtil.stopLoadingDialog();
                 }
                 @Override
                 public void onFail(int code, String msg) {
                    // The numeric error code is turned into text by SmartHomeAreaUtil.getErrMsg
                    // before the shared failure handling.
                    searchFail(SmartHomeAreaUtil.getErrMsg(code));
                 }
            });
        }


        /**
         * Asks the server for the TV key list of this device and keeps only the codes marked as
         * learned.
         */
        private void searchDataByWan() {
            final Equipment equipment=ControllingMachineHolder.getInstance().getEquipment();
            //然后刷新全部按键状态
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .loading(getContext(), false)
                    .url("/api/app/ctrl/GetInfTvKeys")
                    .param("account", SessionCache.get().getAccount())
                    .param("devId", equipment.getDevice_num())
                    .param("opid", controlDevice.getId())
                    .param("type", controlDevice.getType())
                    .callback(new ResultListCallBack<SmartKey>(SmartKey.class) {
                        @Override
                        public void onSuccess(List<SmartKey> result) {
                            //查询按键成功
                            if(Utils.isListNotNull(result)){

                                // A new list replaces the old one, so keys learned in an earlier
                                // query do not carry over. If every key comes back unlearned, the
                                // list is empty but not null, and presses are then let through.
                                mLearnedKeyList=new ArrayList<>();

                                for(SmartKey smartKey : result){
                                    //已学习
                                    if(smartKey.isLearned()){
                                        //写入按键列表
                                        mLearnedKeyList.add(smartKey.getKey());
                                    }
                                }

                                LogUtil.d(TAG,"searchDataByWan onSuccess: "+mLearnedKeyList);

                                refreshAllKeyStatus();
                            }else{
                                showShort("获取数据失败");
                            }
                        }
                        @Override
                        public void onFail(String error, String message) {
                            // The server's message is shown as it is, and searchFail then pops the
                            // page.
                            searchFail(message);
                        }
                    })
                    .build().post();
            }

    /**
     * 刷新当前界面的按键状态（颜色）
     */
    private void refreshAllKeyStatus(){
        //默认先全部变灰
        changeBtnStatus(btn_chAdd,false);
        // Resetting all 19 views first means a key left out of mLearnedKeyList ends up gray, even
        // if an earlier refresh had colored it.
        changeBtnStatus(btn_chReduce,false);
        changeBtnStatus(btn_volAdd,false);
        changeBtnStatus(btn_volReduce,false);
        changeBtnStatus(btn_1,false);
        changeBtnStatus(btn_2,false);
        changeBtnStatus(btn_3,false);
        changeBtnStatus(btn_4,false);
        changeBtnStatus(btn_5,false);
        changeBtnStatus(btn_6,false);
        changeBtnStatus(btn_7,false);
        changeBtnStatus(btn_8,false);
        changeBtnStatus(btn_9,false);
        changeBtnStatus(btn_0,false);
        changeBtnStatus(btn_back,false);
        changeBtnStatus(btn_A,false);
        changeBtnStatus(btn_B,false);
        changeBtnStatus(btn_C,false);
        changeBtnStatus(btn_D,false);

        //已学习的按键变为主题色
        if(Utils.isListNotNull(mLearnedKeyList)){
            // Each learned code colors at most one view. For example, a list holding TV_1 and
            // TV_VOL_ADD codes leaves btn_1 and btn_volAdd in the theme color and the other 17
            // gray. Codes with no view here, such as TV_ON_OFF or TV_MUTE, match no branch and are
            // ignored.
            for(Integer key : mLearnedKeyList){
                //频道+
                if(key==InfraredKey.TV_CH_ADD.getKey()){
                    changeBtnStatus(btn_chAdd,true);
                    //频道-
                }else if(key==InfraredKey.TV_CH_SUBTRACT.getKey()){
                    changeBtnStatus(btn_chReduce,true);
                    //音量+
                }else if(key==InfraredKey.TV_VOL_ADD.getKey()){
                    changeBtnStatus(btn_volAdd,true);
                    //音量-
                }else if(key==InfraredKey.TV_VOL_SUBTRACT.getKey()){
                    changeBtnStatus(btn_volReduce,true);
                    //1
                }else if(key==InfraredKey.TV_1.getKey()){
                    changeBtnStatus(btn_1,true);
                    //2
                }else if(key==InfraredKey.TV_2.getKey()){
                    changeBtnStatus(btn_2,true);
                    //3
                }else if(key==InfraredKey.TV_3.getKey()){
                    changeBtnStatus(btn_3,true);
                    //4
                }else if(key==InfraredKey.TV_4.getKey()){
                    changeBtnStatus(btn_4,true);
                    //5
                }else if(key==InfraredKey.TV_5.getKey()){
                    changeBtnStatus(btn_5,true);
                    //6
                }else if(key==InfraredKey.TV_6.getKey()){
                    changeBtnStatus(btn_6,true);
                    //7
                }else if(key==InfraredKey.TV_7.getKey()){
                    changeBtnStatus(btn_7,true);
                    //8
                }else if(key==InfraredKey.TV_8.getKey()){
                    changeBtnStatus(btn_8,true);
                    //9
                }else if(key==InfraredKey.TV_9.getKey()){
                    changeBtnStatus(btn_9,true);
                    //0
                }else if(key==InfraredKey.TV_0.getKey()){
                    changeBtnStatus(btn_0,true);
                    //back
                }else if(key==InfraredKey.TV_BACK.getKey()){
                    changeBtnStatus(btn_back,true);
                    //A
                }else if(key==InfraredKey.TV_A.getKey()){
                    changeBtnStatus(btn_A,true);
                    //B
                }else if(key==InfraredKey.TV_B.getKey()){
                    changeBtnStatus(btn_B,true);
                    //C
                }else if(key==InfraredKey.TV_C.getKey()){
                    changeBtnStatus(btn_C,true);
                    //D
                }else if(key==InfraredKey.TV_D.getKey()){
                    changeBtnStatus(btn_D,true);
                }
            }
        }
    }

    /**
     * Sets the text colour and outline for a key. The four channel and volume views are found by
     * reference equality and get circle shapes, and every other view gets a rounded rectangle.
     * Learned keys use the theme colour and unlearned keys use gray.
     */
    private void changeBtnStatus(TextView view, boolean isLearned) {

        if(isLearned){
            view.setTextColor(getResources().getColor(R.color.themeColor));
            if(view==btn_chReduce||view==btn_chAdd||view==btn_volAdd||view==btn_volReduce){
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_themecolor));

            }else{
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_themecolor_line));
            }
        }else{
            view.setTextColor(getResources().getColor(R.color.textColor_no_learn));
            if(view==btn_chReduce||view==btn_chAdd||view==btn_volAdd||view==btn_volReduce){
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_line_gray));
            }else{
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_gray_line));
            }
        }
    }

    /**
     * Shared failure path for the LAN callback and the WAN onFail. It stops the loading dialog,
     * shows the message and pops this fragment, so the remote is not left open without key data.
     */
    private void searchFail(String message) {
        LoadingUtil.stopLoadingDialog();
        showShort(message);
        pop();//出错就出栈
    }

    @Override
    public void onClick(View v) {
        //标题左按钮，返回
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }


     //按键点击监听
     private  class KeyOnclickListener implements View.OnClickListener{
         /**
          * Maps each view ID to one InfraredKey code. Unknown IDs fall through and nothing is
          * sent.
          */
         public void onClick(View view) {
             // A null list means no query has stored a result yet. Once the list exists, the
             // pressed key is sent even if it is not in the list, because the learned state only
             // changes the key's colour.
             if(mLearnedKeyList==null){
                 showShort("请稍后，查询按键中");
                 return;
             }
             int i = view.getId();
             if (i == R.id.imv_off) {
                 controlInfrared(InfraredKey.TV_ON_OFF.getKey());

             } else if (i == R.id.imv_mute) {
                 controlInfrared(InfraredKey.TV_MUTE.getKey());

             } else if (i == R.id.imv_ok) {
                 controlInfrared(InfraredKey.TV_CONFIRM.getKey());


             } else if (i == R.id.vg_up) {
                 controlInfrared(InfraredKey.TV_UP.getKey());

             } else if (i == R.id.vg_down) {
                 // TV_DOWM is the constant's actual name in InfraredKey.
                 controlInfrared(InfraredKey.TV_DOWM.getKey());

             } else if (i == R.id.vg_left) {
                 controlInfrared(InfraredKey.TV_LEFT.getKey());

             } else if (i == R.id.vg_right) {
                 controlInfrared(InfraredKey.TV_RIGHT.getKey());


             } else if (i == R.id.btn_chReduce) {
                 // The channel and volume keys send their subtract or add codes, which are the
                 // same codes refreshAllKeyStatus compares when coloring these views.
                 controlInfrared(InfraredKey.TV_CH_SUBTRACT.getKey());


             } else if (i == R.id.btn_chAdd) {
                 controlInfrared(InfraredKey.TV_CH_ADD.getKey());

             } else if (i == R.id.btn_volAdd) {
                 controlInfrared(InfraredKey.TV_VOL_ADD.getKey());

             } else if (i == R.id.btn_volReduce) {
                 controlInfrared(InfraredKey.TV_VOL_SUBTRACT.getKey());


             } else if (i == R.id.btn_1) {
                 controlInfrared(InfraredKey.TV_1.getKey());

             } else if (i == R.id.btn_2) {
                 controlInfrared(InfraredKey.TV_2.getKey());

             } else if (i == R.id.btn_3) {
                 controlInfrared(InfraredKey.TV_3.getKey());

             } else if (i == R.id.btn_4) {
                 controlInfrared(InfraredKey.TV_4.getKey());

             } else if (i == R.id.btn_5) {
                 controlInfrared(InfraredKey.TV_5.getKey());

             } else if (i == R.id.btn_6) {
                 controlInfrared(InfraredKey.TV_6.getKey());

             } else if (i == R.id.btn_7) {
                 controlInfrared(InfraredKey.TV_7.getKey());

             } else if (i == R.id.btn_8) {
                 controlInfrared(InfraredKey.TV_8.getKey());

             } else if (i == R.id.btn_9) {
                 controlInfrared(InfraredKey.TV_9.getKey());

             } else if (i == R.id.btn_0) {
                 controlInfrared(InfraredKey.TV_0.getKey());

             }
             else if (i == R.id.btn_backkey) {
                 // Sends TV_BACK, the code that refreshAllKeyStatus links to btn_back.
                 controlInfrared(InfraredKey.TV_BACK.getKey());

             } else if (i == R.id.btn_A) {
                 controlInfrared(InfraredKey.TV_A.getKey());

             } else if (i == R.id.btn_B) {
                 controlInfrared(InfraredKey.TV_B.getKey());

             } else if (i == R.id.btn_C) {
                 controlInfrared(InfraredKey.TV_C.getKey());

             } else if (i == R.id.btn_D) {
                 controlInfrared(InfraredKey.TV_D.getKey());

             }
         }
     }


}
