/*
 * Keeps a per-account list of LAN gateways in shared preferences as JSON and finds a gateway by
 * its number on the local network. getAreaGatewayByNum checks Wi-Fi, then looks up the cached
 * entry. It probes that entry's IP through AreaNetWorkUtil; when the probe fails or no IP is
 * known, it runs a UDP search through the V2 client. Search results are cut down to IP, port and
 * number, merged into the cache and matched against the requested number before the caller's
 * callback fires. A separate per-account list records added devices, and one key holds the last
 * selected machine number.
 */
package com.brirolor.smarthome.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.callback.LinkNotifyListener;
import com.brirolor.areasdk5000.callback.OnSearchMachineCallBack;
import com.brirolor.areasdk5000.udp.V2UdpClient;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.utils.AreaNetWorkUtil;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MachineCacheV2Util {
    private static final String TAG = "MachineCacheV2Util";
    /**
     * The stored key is this prefix plus "_" and the session account, so each account keeps its
     * own gateway list.
     */
    private static final String GATEWAY_KEY = "smartHome_gateway_v2";       // 网关缓存
    /**
     * Used with no account suffix, so one value is shared by every account.
     */
    private static final String LAST_SELECT_MACHINE_NUM = "lastSelectMachine";      // 上次选择的主机号码
    /**
     * Suffixed with "_" and the account like the gateway key; the added-device methods do nothing,
     * or return null, when no account is set.
     */
    private static final String GATEWAY_ADDED_KEY = "gateway_added";                // 已配网的设备

    /**
     * 获取缓存的网关列表
     */
    public static List<Machine> getCacheGatewayList() {
        // Returns null both when nothing is stored for this account and when the stored JSON fails
        // to parse; callers treat both as an empty cache.
        String gatewayJson = SharedPreUtils.getString(GATEWAY_KEY + "_" + SessionCache.get().getAccount());
        if (!TextUtils.isEmpty(gatewayJson)) {
            try {
                return JsonUtil.jsonToArray(gatewayJson, Machine.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void changeData(Machine equipment, Machine eq) {
    }

    /**
     * 缓存网关至本地
     *
     * @param equipment
     */
    public static void cacheGateway(final Machine equipment) {
        if (equipment == null) {
            return;
        }
        // The read-merge-write runs on a new thread, so this method returns before the preference
        // is written. The class lock keeps it from interleaving with cacheGateways, which does the
        // same on the same key.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MachineCacheV2Util.class) {
                List<Machine> gatewayList = getCacheGatewayList();
                if (gatewayList == null) {
                    gatewayList = new ArrayList<Machine>();
                }
                boolean isCached = false;
                for (Machine eq : gatewayList) {
                    // The incoming number must be non-null, since equals is called on it. An entry
                    // already holding that number stays in place and the new object is not added.
                    if (equipment.getNumber().equals(eq.getNumber())) {
                        isCached = true;
                        changeData(equipment, eq);
                        break;
                    }
                }
                if (!isCached) {
                    gatewayList.add(equipment);
                }
                // The whole list is serialized again with Gson and overwrites the stored value.
                SharedPreUtils.setString(GATEWAY_KEY + "_" + SessionCache.get().getAccount(), new Gson().toJson(gatewayList));
                }
            }
        }).start();
    }

    /**
     * 批量缓存网关至本地
     */
    public static void cacheGateways(final List<Machine> equipments) {
        // Null or empty input writes nothing and starts no thread.
        if (equipments == null || equipments.size() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MachineCacheV2Util.class) {
                List<Machine> gatewayList = getCacheGatewayList();
                if (gatewayList == null) {
                    gatewayList = new ArrayList<Machine>();
                }
                // Each incoming machine is compared against the list as it grows, so duplicates
                // inside the input collapse too. With an empty cache and input [A "11", B "11"], A
                // is appended, then B matches A, leaving [A].
                for (int i = 0; i < equipments.size(); i++) {
                    Machine equipment = equipments.get(i);
                    boolean isCached = false;

                    for (int j = 0; j < gatewayList.size(); j++) {
                        Machine eq = gatewayList.get(j);
                        // Stored entries without a number are skipped instead of compared.
                        if (eq.getNumber() == null) {
                            continue;
                        }
                        if (eq.getNumber().equals(equipment.getNumber())) {
                            isCached = true;
                            changeData(equipment, eq);
                            break;
                        }
                    }
                    if (!isCached) {
                        gatewayList.add(equipment);
                    }
                }
                SharedPreUtils.setString(GATEWAY_KEY + "_" + SessionCache.get().getAccount(), new Gson().toJson(gatewayList));
                }
            }
        }).start();
    }

    /**
     * Search results are cut down to IP, port and number before merging, so no other field of a
     * search result reaches the cache.
     */
    private static void cacheMachines(List<Machine> equipments) {
        if (equipments == null || equipments.size() <= 0) {
            return;
        }
        List<Machine> machinesTemp = new ArrayList<>();

        for (Machine machine : equipments) {
            machinesTemp.add(processMachineBean(machine));
        }

        cacheGateways(machinesTemp);
    }

    /**
     * 若缓存中有该号码的设备，重新缓存列表
     *
     * @param num
     * @param psw
     */
    public static void cachePassWord(String num, String psw) {
        // Nothing is written when the cache is empty or unparsable, or when no entry carries num.
        // Otherwise the current list goes back through cacheGateways on a background thread.
        List<Machine> list = getCacheGatewayList();
        if (list == null) {
            return;
        }
        for (Machine gateway : list) {
            if (gateway.getNumber() != null && gateway.getNumber().equals(num)) {
                cacheGateways(list);
                break;
            }
        }
    }

    /**
     * 根据号码查找缓存的设备
     *
     * @param num
     */
    private static Machine getCacheGatewayWithPswByNum(String num) {
        // Reads the same per-account key as getCacheGatewayList, and num must be non-null. Returns
        // the first entry with an equal number, or null when there is no data, the list is empty,
        // nothing matches or parsing fails.
        String gatewayJson = SharedPreUtils.getString(GATEWAY_KEY + "_" + SessionCache.get().getAccount());
        if (TextUtils.isEmpty(gatewayJson)) {
            return null;
        }
        try {
            List<Machine> list = JsonUtil.jsonToArray(gatewayJson, Machine.class);
            if (list == null || list.size() == 0) {
                return null;
            }
            for (Machine gatewayBean : list) {

                if (num.equals(gatewayBean.getNumber())) {
                    return gatewayBean;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void getAreaGatewayByNum(final Context context, final String num, final int machineType,
                                           final boolean isMatchPsw, final GetAreaMachineCallBack getAreaMachineCallBack) {

        // On these two exits, and when the cached IP answers, the callback is called without a
        // null check, so callers must pass one.
        if (TextUtils.isEmpty(num)) {
            getAreaMachineCallBack.onFail("num is empty");
            return;
        }

        if (!NetWorkUtil.isConnectWifi(context)) {
            getAreaMachineCallBack.onFail("无连接wifi");
            return;
        }

        final Machine machine = getCacheGatewayWithPswByNum(num);

        // A cached entry with no IP goes straight to a 5000 search with isMatchPsw true, so a
        // found device succeeds only if it is also cached. An entry with an IP is probed first.
        if (machine != null) {
            if (TextUtils.isEmpty(machine.getIp())) {
                searchAreaNetMachineByNum(num, machineType, 5000L, true, getAreaMachineCallBack);

            } else {
                AreaNetWorkUtil.isAreaNetwork(context, machine.getIp(), new AreaNetWorkUtil.IsAreaNetworkCallback() {
                    @Override
                    public void isAreaNetwork(final boolean isSuccess) {
                        if (isSuccess) {
                            Log.i(TAG, "根据机身码获取局域网的网关: ping通");
                            // A reachable cached entry is returned at once; the follow-up search
                            // has no callback and only merges its results into the cache.
                            getAreaMachineCallBack.onSuccess(machine);
                            // 搜索本地网络
                            searchAreaNetMachineByNum(num, machineType, 5000L, false, null);

                        } else {
                            Log.i(TAG, "根据机身码获取局域网的网关: ping不通");
                            // When the cached IP does not answer, a shorter search runs (500
                            // instead of 5000), still requiring a cache match.
                            searchAreaNetMachineByNum(num, machineType, 500L,
                                    true, getAreaMachineCallBack);
                        }
                    }
                });
            }
        } else {
            // With no cached entry, isMatchPsw true fails at once, while false searches the LAN
            // and accepts any device with this number.
            if (isMatchPsw) {
                if (getAreaMachineCallBack != null) {
                    getAreaMachineCallBack.onFail("matching fail");
                }
            } else {
                Log.w(TAG, "根据机身码获取局域网的网关,  "
                        +"无缓存拥有IP的该主机，直接搜索局域网主机");
                searchAreaNetMachineByNum(num, machineType, 5000L,
                        false, getAreaMachineCallBack);
            }
        }
    }

    private static List<Machine> gatewayToMachineList(List<Machine> equipments, int machineType) {
        if (equipments == null || equipments.size() <= 0) {
            return null;
        }
        List<Machine> machines = new ArrayList<>();
        for (Machine machine : equipments) {
            machines.add(processMachineBean(machine));
        }

        return machines;
    }

    /**
     * 搜索本地网络
     */
    private static void searchAreaNetMachineByNum(final String num, final int machineType,
                                                  long time, final boolean isMatchPsw, final GetAreaMachineCallBack getAreaMachineCallBack) {
        // The V2 UDP client is shared through TcV2Manager and is created on first use with the
        // application context; its connect listener only logs.
        V2UdpClient client = TcV2Manager.getInstance().getV2UdpClient();
        if (client == null) {
            client = TcV2Manager.getInstance().createV2UdpClient(AppGlobal.getApplicationContext(), new LinkNotifyListener() {
                @Override
                public void onReceivedConnectNotify(String ip, int port) {
                    Log.d(TAG, "onReceivedConnectNotify: " + ip);
                }
            });
        }
        // time goes unchanged to searchMachine (5000 or 500 from the callers above). Every failure
        // reaches the callback as "time out", whatever code and message were reported.
        client.searchMachine(time, new OnSearchMachineCallBack() {
            @Override
            public void onSuccess(List<Machine> list) {
                // gatewayToMachineList cuts each found machine down to IP, port and number, and
                // returns null for a null or empty list.
                searchAreaMachineSuccess(gatewayToMachineList(list, machineType), num, isMatchPsw, getAreaMachineCallBack);
            }

            @Override
            public void onFail(int code, String msg) {
                if (getAreaMachineCallBack != null) {
                    getAreaMachineCallBack.onFail("time out");
                }
            }
        });
    }


    /**
     * 搜索本地网络成功
     *
     * @param machineList
     * @param num
     * @param isMatchPsw         是否需匹配本地缓存
     * @param getAreaMachineCallBack
     */
    private static void searchAreaMachineSuccess(List<Machine> machineList, String num,
                                                 boolean isMatchPsw, GetAreaMachineCallBack getAreaMachineCallBack) {
        // All found machines are merged into the cache through cacheMachines before matching; that
        // merge runs on its own thread.
        cacheMachines(machineList);

        boolean isMatch = false;
        if (machineList != null && machineList.size() > 0) {
            // Only the first machine whose number equals num is used. With isMatchPsw set, the
            // device must also have a cached entry already, or the result is "matching local
            // fail".
            for (Machine machine : machineList) {
                if (num.equals(machine.getNumber())) {
                    if (!isMatchPsw) {
                        if (getAreaMachineCallBack != null) {
                            getAreaMachineCallBack.onSuccess(processMachineBean(machine));
                        }


                    } else {
                        if (getCacheGatewayWithPswByNum(num) != null) {
                            if (getAreaMachineCallBack != null) {
                                getAreaMachineCallBack.onSuccess(processMachineBean(machine));
                            }


                        } else {
                            if (getAreaMachineCallBack != null) {
                                getAreaMachineCallBack.onFail("matching local fail");
                            }

                        }
                    }
                    isMatch = true;
                    break;
                }

            }
        }

        // Reached for a null or empty list and also when the list has devices but none with this
        // number; the message is the same in both cases.
        if (!isMatch) {
            if (getAreaMachineCallBack != null) {
                getAreaMachineCallBack.onFail("MachineList.size = 0");
            }

        }
    }

    /**
     * 根据局域网网络查找设备回掉
     */
    public interface GetAreaMachineCallBack {
        /**
         * Receives either the cached entry or a fresh copy of the search result holding only IP,
         * port and number.
         */
        void onSuccess(Machine machine);

        /**
         * Receives short messages such as "num is empty", "time out", "matching fail", or a
         * Chinese text for the no-Wi-Fi case.
         */
        void onFail(String errorMsg);
    }

    public static void cacheLastSelectMachineNum(String machineNum) {
        SharedPreUtils.setString(LAST_SELECT_MACHINE_NUM, machineNum);
    }

    public static String getLastSelectMachineNum() {
        return SharedPreUtils.getString(LAST_SELECT_MACHINE_NUM);
    }

    /**
     * 保存已添加设备
     *
     * @param equipment
     */
    public static void saveAddedMachine(Machine equipment) {
        // With no account, nothing is saved.
        String account = SessionCache.get().getAccount();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<Machine> equipmentList = getAddedMachine();
        if (equipmentList == null) {
            equipmentList = new ArrayList<>();
        }
        // An entry with the same number is removed and the new one appended, so saving a device
        // again replaces it and moves it to the end. Breaking right after remove stops the
        // for-each before it goes on over a changed list. Stored entries must have non-null
        // numbers.
        for (Machine cachedMachine: equipmentList) {
            if (cachedMachine.getNumber().equals(equipment.getNumber())) {
                equipmentList.remove(cachedMachine);
                break;
            }
        }
        equipmentList.add(equipment);
        SharedPreUtils.setString(GATEWAY_ADDED_KEY + "_" + account, new Gson().toJson(equipmentList));
    }

    /**
     * 查询设备
     */
    public static List<Machine> getAddedMachine() {
        // Returns null when there is no account, no stored value, or the JSON fails to parse.
        String account = SessionCache.get().getAccount();
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        List<Machine> equipmentList = null;
        String equipmentListJson = SharedPreUtils.getString(GATEWAY_ADDED_KEY + "_" + account);
        if (TextUtils.isEmpty(equipmentListJson)) {
            return null;
        }
        try {
            equipmentList = JsonUtil.jsonToArray(equipmentListJson, Machine.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return equipmentList;
    }

    /**
     * 删除设备
     */
    public static void deleteAddedMachine(String machineNum) {
        String account = SessionCache.get().getAccount();
        if (TextUtils.isEmpty(machineNum) || TextUtils.isEmpty(account)) {
            return;
        }
        List<Machine> equipmentList = getAddedMachine();
        if (equipmentList == null) {
            return;
        }
        // Only the first entry with this number is removed, and the list is written back even when
        // none matched.
        for (Machine cachedMachine: equipmentList) {
            if (cachedMachine.getNumber().equals(machineNum)) {
                equipmentList.remove(cachedMachine);
                break;
            }
        }
        SharedPreUtils.setString(GATEWAY_ADDED_KEY + "_" + account, new Gson().toJson(equipmentList));
    }

    /**
     * Builds a new Machine with only IP, port and number, so the object cached or handed to
     * callbacks is separate from the one the search produced.
     */
    private static Machine processMachineBean(Machine machine) {
        Machine machineRes = new Machine();
        machineRes.setIp(machine.getIp());
        machineRes.setPort(machine.getPort());
        machineRes.setNumber(machine.getNumber());
        return machineRes;
    }
}
