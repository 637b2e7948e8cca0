/*
 * Controls a background music device from a ControlDevice whose switch-state int holds the play
 * state, volume and mode in separate bytes. onBindView unpacks the device, binds the views and
 * shows the stored state via getMusicStatus. In local-network mode it also queries the current
 * state and redraws when the answer arrives. Each button produces a command and a value, and
 * control routes them to the local-network client or to a REST request depending on
 * SmartHomeAreaUtil.currentNetMode. On success, controlSuccess stores the new state int, and the
 * isFirst flag decides whether that success also redraws the controls.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.bgmusic;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSingleDeviceStatusCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.utils.ByteUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 背景音乐控制页面
 */

public class BgMusicControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private TextView tv_mode;
    private ImageView imv_play, imv_switch, imv_next, imv_previous, imv_high, imv_low;

    /**
     * Dialog entries in index order. onSelected maps positions 0 to 3 onto mode constants in the
     * same order, so the two must stay aligned.
     */
    private List<String> modeList = new ArrayList<>();
    /**
     * Starts true so that the first successful command redraws the controls. controlSuccess clears
     * it, and previous or next commands set it again.
     */
    private boolean isFirst = true;

    public BgMusicControlFragment() {
        modeList.add("单曲循环");
        modeList.add("顺序播放");
        modeList.add("随机播放");
        modeList.add("循环播放");
    }

    public static BgMusicControlFragment newInstance(ControlDevice controlDevice) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        BgMusicControlFragment fragment = new BgMusicControlFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted after super.onDestroyView with code 8 and the device as last stored.
        EventBus.getDefault().post(new EventData(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_bgmusic_control;
    }

    @Override
    protected void onBindView(final Bundle savedInstanceState, final View view) {
        Bundle bundle = getArguments();
        controlDevice = (ControlDevice) bundle.getSerializable("controlDevice");
        initViews();
        //区域网
        if (SmartHomeAreaUtil.currentNetMode == 1) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            // The device id string must parse as an int, otherwise Integer.parseInt throws before
            // the query is sent.
            AreaNetClient.searchSingleDeviceStatus(equipment.getAreaIP(), equipment.getDevice_num(),
                    equipment.getDevice_pwd(), Integer.parseInt(controlDevice.getId()), controlDevice.getUnitCode(), new SearchSingleDeviceStatusCallBack() {
                        @Override
                        public void onSuccess(int status) {
                            // The reported status replaces the stored one, and the controls are
                            // redrawn from it.
                            controlDevice.setSwitchState(status);
                            BgMusicStatusUtil.checkToNormalStatus(controlDevice);
                            getMusicStatus();
                            Log.d(TAG, "searchSingleDeviceStatus onSuccess: " + status);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            showShort("获取状态失败:" + errMsg);
                        }
                    });
        }
        // Runs at once with the stored state in every mode, so the page shows something before any
        // local query answers.
        BgMusicStatusUtil.checkToNormalStatus(controlDevice);
        getMusicStatus();
        initListeners();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        toolBal.setTitle(controlDevice.getName());
        tv_mode = findView(R.id.tv_mode);
        imv_play = findView(R.id.imv_play);
        imv_switch = findView(R.id.imv_switch);
        imv_next = findView(R.id.imv_next);
        imv_previous = findView(R.id.imv_previous);
        imv_high = findView(R.id.imv_high);
        imv_low = findView(R.id.imv_low);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        imv_play.setOnClickListener(this);
        imv_switch.setOnClickListener(this);
        imv_next.setOnClickListener(this);
        imv_previous.setOnClickListener(this);
        imv_high.setOnClickListener(this);
        imv_low.setOnClickListener(this);
        findView(R.id.vg_playMode).setOnClickListener(this);
    }

    /**
     * byte[0] 播放状态
     * byte[1] 音乐音量
     * byte[2] 音乐模式 0 未知 1 单曲循环 2 顺序播放 3 随机播放 4 循环播放
     */
    private void getMusicStatus() {
        // Only bytes 0 and 2 are read here. A play byte other than 0x20 or 0x21, or a mode byte
        // above 4, leaves the current icons or text unchanged.
        byte[] statusByte = ByteUtil.intToByte(controlDevice.getSwitchState());
        if (statusByte[0] == (byte) 0x20) {
            imv_play.setImageResource(R.drawable.bg_stop);
            imv_switch.setImageResource(R.drawable.on);
        } else if (statusByte[0] == (byte) 0x21) {
            imv_play.setImageResource(R.drawable.bg_play);
            imv_switch.setImageResource(R.drawable.off);
        }
        if (statusByte[2] == (byte) 0x00) {
            tv_mode.setText("未知");
        } else if (statusByte[2] == (byte) 0x01) {
            tv_mode.setText("单曲循环");
        } else if (statusByte[2] == (byte) 0x02) {
            tv_mode.setText("顺序播放");
        } else if (statusByte[2] == (byte) 0x03) {
            tv_mode.setText("随机播放");
        } else if (statusByte[2] == (byte) 0x04) {
            tv_mode.setText("循环播放");
        }
    }

    @Override
    public void onClick(View v) {
        // Decoded once per click from the stored state, so play toggling and volume steps are
        // relative to the last state stored by controlSuccess or by the status query.
        byte[] statusByte = ByteUtil.intToByte(controlDevice.getSwitchState());
        int vId = v.getId();
        if (vId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (vId == R.id.imv_play || vId == R.id.imv_switch) {
            // Icons switch before the command is sent. The failure paths call getMusicStatus,
            // which redraws from the unchanged stored state.
            if (statusByte[0] == (byte) 0x20) {
                imv_play.setImageResource(R.drawable.bg_play);
                imv_switch.setImageResource(R.drawable.off);
                control(BgMusicStatusUtil.CMD_STOP, 0);
            } else {
                imv_play.setImageResource(R.drawable.bg_stop);
                imv_switch.setImageResource(R.drawable.on);
                control(BgMusicStatusUtil.CMD_PLAY, 0);
            }
        } else if (vId == R.id.imv_next) {
            control(BgMusicStatusUtil.CMD_NEXT, 0);
        } else if (vId == R.id.imv_previous) {
            control(BgMusicStatusUtil.CMD_PREVIOUS, 0);
        } else if (vId == R.id.imv_high) {
            // Steps of 20 are clamped to the range 0 to 100. For example, a stored volume byte of
            // 90 gives 110, which becomes 100. The low button works the same way downward, so 10
            // gives -10, which becomes 0.
            int volume = statusByte[1] + 20;
            volume = volume > 100 ? 100 : volume;
            volume = volume < 0 ? 0 : volume;
            showLong("音量 " + volume + "%");
            control(BgMusicStatusUtil.CMD_VOICE, volume);
        } else if (vId == R.id.imv_low) {
            int volume = statusByte[1] - 20;
            volume = volume < 0 ? 0 : volume;
            volume = volume > 100 ? 100 : volume;
            showShort("音量 " + volume + "%");
            control(BgMusicStatusUtil.CMD_VOICE, volume);
        } else if (vId == R.id.vg_playMode) {
            new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
                @Override
                public void onSelected(int position) {
                    if (position == 0) {
                        tv_mode.setText("单曲循环");
                        control(BgMusicStatusUtil.CMD_MODE, BgMusicStatusUtil.MODE_SINGLE);
                    } else if (position == 1) {
                        tv_mode.setText("顺序播放");
                        control(BgMusicStatusUtil.CMD_MODE, BgMusicStatusUtil.MODE_ORDER);
                    } else if (position == 2) {
                        tv_mode.setText("随机播放");
                        control(BgMusicStatusUtil.CMD_MODE, BgMusicStatusUtil.MODE_SHUFFLE);
                    } else if (position == 3) {
                        tv_mode.setText("循环播放");
                        control(BgMusicStatusUtil.CMD_MODE, BgMusicStatusUtil.MODE_LOOP);
                    }
                }
            }, modeList).show();
        }
    }

    /**
     * Routes by network mode. Both paths end in controlSuccess or, on failure, in a redraw from
     * the stored state.
     */
    private void control(int command, int value) {
        if (SmartHomeAreaUtil.currentNetMode == 1) {
            controlByArea(command, value);
        } else {
            controlByWan(command, value);
        }
    }

    private void controlByArea(final int command, final int value) {
        // Returns without any request or loading dialog when checkControllingMachine reports
        // false.
        if (!checkControllingMachine()) {
            return;
        }
        LoadingUtil.showLoadingDialog(getContext());
        // Previous and next always request a redraw after success; other commands leave the flag
        // as it was.
        isFirst = isFirst || command == BgMusicStatusUtil.CMD_PREVIOUS || command == BgMusicStatusUtil.CMD_NEXT;
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // Byte 0 carries the command and byte 1 the value, with the other two bytes zero. For
        // example, a volume command with value 60 packs {CMD_VOICE, 60, 0, 0}.
        int status = ByteUtil.getInt(new byte[]{(byte) command, (byte) value, (byte) 0, (byte) 0});
        AreaNetClient.controlDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                Integer.parseInt(controlDevice.getId()), controlDevice.getUnitCode(), status, new ControlDeviceCallBack() {
                    @Override
                    public void onSuccess(int status) {
                        LoadingUtil.stopLoadingDialog();
                        // In local mode the stored status comes from the device's reply rather
                        // than from this page.
                        controlSuccess(status);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LoadingUtil.stopLoadingDialog();
                        // SmartHomeAreaUtil turns the numeric error code into the message shown.
                        showShort(SmartHomeAreaUtil.getErrMsg(errCode));
                        getMusicStatus();
                    }
                });
    }

    private void controlByWan(final int command, final int value) {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // The WAN path predicts the new state locally by patching the stored bytes, because its
        // success callback returns only a Boolean.
        byte[] statusByte = ByteUtil.intToByte(controlDevice.getSwitchState());
        Integer musicCtrl = null;
        Integer volume = null;
        Integer switchMode = null;
        // At most one of musicCtrl, volume or switchMode is set per command. An unknown command or
        // mode value leaves all three null, so the request carries only id and timeout.
        if (command == BgMusicStatusUtil.CMD_PLAY) {
            musicCtrl = 1;
            statusByte[0] = 0x20;
        } else if (command == BgMusicStatusUtil.CMD_STOP) {
            musicCtrl = 2;
            statusByte[0] = 0x21;
        } else if (command == BgMusicStatusUtil.CMD_PREVIOUS) {
            musicCtrl = 3;
            isFirst = true;
            statusByte[0] = 0x20;
        } else if (command == BgMusicStatusUtil.CMD_NEXT) {
            musicCtrl = 4;
            isFirst = true;
            statusByte[0] = 0x20;
        } else if (command == BgMusicStatusUtil.CMD_VOICE) {
            volume = value;
            statusByte[1] = (byte) value;
        } else if (command == BgMusicStatusUtil.CMD_MODE) {
            if (value == BgMusicStatusUtil.MODE_SINGLE) {
                switchMode = 1;
                statusByte[2] = (byte) value;
            } else if (value == BgMusicStatusUtil.MODE_ORDER) {
                switchMode = 2;
                statusByte[2] = (byte) value;
            } else if (value == BgMusicStatusUtil.MODE_SHUFFLE) {
                switchMode = 3;
                statusByte[2] = (byte) value;
            } else if (value == BgMusicStatusUtil.MODE_LOOP) {
                switchMode = 4;
                statusByte[2] = (byte) value;
            }
        }
        // Final so the callback can pass it to controlSuccess; it is stored only if the request
        // succeeds.
        final int status = ByteUtil.getInt(statusByte);
        RestClientBuilder builder = RestClient.builder();
        if (null != musicCtrl) {
            builder.param("musicCtrl", musicCtrl);
        } else if (volume != null) {
            builder.param("volume", volume);
        } else if (switchMode != null) {
            builder.param("switchMode", switchMode);
        }
        // The device number goes in the query string, and the device id and a timeout of 10 go in
        // as parameters.
        builder.loading(getContext())
                .addInterceptor(new MQTTAuthorInterceptor())
                .exitPageAutoCancel(this)
                .url("https://iot.example/v1/CtrlMachine/SetBackgroundMusic?num=" + equipment.getDevice_num())
                .param("id", controlDevice.getId())
                .param("timeout", 10)
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        LoadingUtil.stopLoadingDialog();
                        controlSuccess(status);
                    }

                    @Override
                    public void onFail(String rspCode, String rspMsg) {
                        LoadingUtil.stopLoadingDialog();
                        showShort(rspMsg);
                        getMusicStatus();
                    }
                }).build().post();
    }

    /**
     * Always stores the new state but redraws only when isFirst is set, e.g. after next or
     * previous. Play and mode changes were already drawn by onClick.
     */
    private void controlSuccess(int status) {
        showShort("控制成功");
        controlDevice.setSwitchState(status);
        if (isFirst) {
            isFirst = false;
            getMusicStatus();
        }

    }
}
