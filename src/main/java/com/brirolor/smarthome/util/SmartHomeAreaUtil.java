/*
 * Chooses between LAN and WAN mode for the selected equipment and records the choice in the static
 * currentNetMode. Without Wi-Fi, or for a dtid outside a fixed list, it picks WAN at once.
 * Otherwise it asks MachineCacheV1Util to find the device on the LAN and picks LAN on success, WAN
 * on failure. Each outcome sets the field before calling onFinish.
 */
package com.brirolor.smarthome.util;

import android.content.Context;

import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.global.bean.Equipment;

public class SmartHomeAreaUtil {

    private static final String TAG = "SmartHomeAreaUtil";

    public static final int NET_MODE_WAN = 0;

    public static final int NET_MODE_AREA = 1;

    /**
     * Shared mutable state that defaults to WAN. Each reJudgeNetMode call overwrites it, sometimes
     * later from an asynchronous callback.
     */
    public static int currentNetMode = NET_MODE_WAN;

    public static void reJudgeNetMode(Context context, final Equipment currentSelectMachine,
                                      final SelectNetModeCallBack selectNetModeCallBack) {
        // The Wi-Fi check comes before any use of currentSelectMachine. The callback is always
        // called and must be non-null.
        if (!NetWorkUtil.isConnectWifi(context)) {
            LogUtil.d(TAG, "没有连接wifi，切换为外网模式");
            currentNetMode = NET_MODE_WAN;
            selectNetModeCallBack.onFinish(currentSelectMachine, NET_MODE_WAN);
            return;
        }
        // Only dtid 1, 2, 4, 6, 7, 100 and 101 go on to the LAN lookup. These are the single-link
        // codes in MachineTypeUtil plus 100 and 101.
        if (currentSelectMachine.getDtid() != 2 && currentSelectMachine.getDtid() != 7
                && currentSelectMachine.getDtid() != 1 && currentSelectMachine.getDtid() != 6 &&
                currentSelectMachine.getDtid() != 101 && currentSelectMachine.getDtid() != 100 && currentSelectMachine
                .getDtid() != 4) {

            LogUtil.d(TAG, "非红外主机和mini网关，切换为外网模式");
            currentNetMode = NET_MODE_WAN;
            selectNetModeCallBack.onFinish(currentSelectMachine, NET_MODE_WAN);
            return;
        }
        MachineCacheV1Util.getAreaGatewayByNum(context, currentSelectMachine.getDevice_num(), currentSelectMachine
                .getDtid(), false, new MachineCacheV1Util.GetAreaMachineCallBack() {

            @Override
            public void onSuccess(Equipment machine) {
                // The LAN address found is copied onto the caller's Equipment before the mode is
                // reported, so the caller sees it on the same object.
                currentSelectMachine.setAreaIP(machine.getAreaIP());
                LogUtil.d(TAG, "切换为局域网模式");
                currentNetMode = NET_MODE_AREA;
                selectNetModeCallBack.onFinish(currentSelectMachine, currentNetMode);
            }

            @Override
            public void onFail(String errorMsg) {
                LogUtil.d(TAG, "有连接wifi，局域网获取主机失败，切换为外网模式");
                currentNetMode = NET_MODE_WAN;
                selectNetModeCallBack.onFinish(currentSelectMachine, currentNetMode);
            }
        });

    }

    public interface SelectNetModeCallBack {
        void onFinish(Equipment currentSelectMachine, int selectedMode);
    }

    /**
     * Only -2 (wrong password) and -3 (bad parameter) have their own Chinese messages; any other
     * code gets the generic request-failed text.
     */
    public static String getErrMsg(int errCode) {
        switch (errCode) {
            case -2:
                return "密码错误";

            case -3:
                return "参数错误";

            default:
                return "请求失败";
        }
    }

}
