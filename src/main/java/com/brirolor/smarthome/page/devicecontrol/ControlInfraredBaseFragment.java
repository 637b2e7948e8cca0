/*
 * Sends an infrared key press for the device shown in a detail screen, after checking that the key
 * is in mLearnedKeyList. The key is sent either through the AreaNetClient SDK or by an HTTP POST
 * to the device's control URL, depending on SmartHomeAreaUtil.currentNetMode. Both paths do
 * nothing unless checkControllingMachine() passes, and both read the target machine from
 * ControllingMachineHolder. A subclass must fill mLearnedKeyList before controlInfrared is called,
 * and controlDevice must be set for the WAN path.
 */
package com.brirolor.smarthome.page.devicecontrol;

import android.text.TextUtils;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.SendKeyCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.List;

/**
 * 红外设备基类
 */
public abstract class ControlInfraredBaseFragment extends ControlDetailBaseFragment {

    // 已学习的按键列表
    protected List<Integer> mLearnedKeyList;

    /**
     * 红外控制
     *
     * @param key 按键标识
     */
    protected void controlInfrared(int key) {
        // Linear scan of the learned keys; mLearnedKeyList must be non-null here or the loop
        // throws NullPointerException. With keys [1, 5, 9] and key 5, the flag is set on the
        // second element and the loop stops.
        boolean isLearned = false; // 按键是否被学习过
        for (int k : mLearnedKeyList) {
            if (k == key) {
                isLearned = true;
                break;
            }
        }
        if (!isLearned) {
            showShort("未学习按键不可控制");
        } else {
            // Only mode 1 takes the area-network path; any other value, including 0, goes out over
            // the WAN.
            if (SmartHomeAreaUtil.currentNetMode == 1) {
                // 域网控制
                controlInfraredByArea(key);
            } else {
                // 广域网控制
                controlInfraredByWan(key);
            }
        }
    }

    // 通过域网控制红外
    protected void controlInfraredByArea(int key) {
        if (checkControllingMachine()) {
            // The dialog is shown before the asynchronous send, and both callbacks close it, so
            // every outcome clears it.
            LoadingUtil.showLoadingDialog(getContext());
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            // Addresses the controlling machine by its area IP, device number and password, then
            // passes the raw key code.
            AreaNetClient.sendInfraredKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), key, new SendKeyCallBack() {
                @Override
                public void onSuccess() {
                    LoadingUtil.stopLoadingDialog();
                    showShort("发送成功");
                }

                @Override
                public void onFail(int error, String msg) {
                    // The numeric SDK error is turned into display text before the dialog is
                    // closed.
                    showShort(SmartHomeAreaUtil.getErrMsg(error));
                    LoadingUtil.stopLoadingDialog();
                }
            });
        }
    }

    // 外网通过接口控制红外
    protected void controlInfraredByWan(int key) {
        if (checkControllingMachine()) {
            String controlUrl = controlDevice.getControl_url();
            LogUtil.d(TAG, "controlInfraredByWan: " + controlUrl);
            // A missing or empty URL leaves nothing to post, so the user is told and this page is
            // popped.
            if (TextUtils.isEmpty(controlUrl)) {
                showShort("ControlUrl err");
                pop();
                return;
            }

            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            // Public params are disabled, so only the five listed params are sent, and the key
            // travels as a decimal string in "status". exitPageAutoCancel ties the request to this
            // page.
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .loading(getContext())
                    .url(controlUrl)
                    .isUsePublicParams(false)
                    .param("account", SessionCache.get().getAccount())
                    .param("devId", equipment.getDevice_num())
                    .param("opid", controlDevice.getId())
                    .param("type", controlDevice.getType())
                    .param("status", String.valueOf(key))
                    .callback(new ResultDataCallBack<String>(String.class) {
                        @Override
                        public void onSuccess(String result) {
                            showShort("发送成功");
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            // The server's own message is shown unchanged.
                            showShort(msg);
                        }
                    })
                    .build()
                    .post();
        }
    }

}
