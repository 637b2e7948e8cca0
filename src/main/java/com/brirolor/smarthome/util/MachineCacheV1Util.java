/*
 * Keeps per-account lists of gateways in shared preferences as JSON and finds a gateway on the
 * local network by its device number. Cached entries are merged by device number through
 * changeData. cacheGateway and cacheGateways run that merge on a new thread under a lock on the
 * class, each reading, updating and rewriting the whole list. Password updates and LAN search
 * results reach the cache through cacheGateways. getAreaGatewayByNum first tries a cached entry
 * that has a password and checks whether its IP is reachable; otherwise it falls back to
 * searchAreaNetMachineByNum, whose results are cached and then matched in
 * searchAreaMachineSuccess. A separate list of added devices and the last selected number are
 * stored under their own keys.
 */
package com.brirolor.smarthome.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Machine;
import com.brirolor.areasdk.sdk.callback.SearchMachineCallBack;
import com.brirolor.areasdk5000.callback.LinkNotifyListener;
import com.brirolor.areasdk5000.callback.OnSearchMachineCallBack;
import com.brirolor.areasdk5000.udp.V2UdpClient;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.utils.AreaNetWorkUtil;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.util.JsonUtil;
import com.brirolor.util.ControllingMachineHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 网关缓存共用工具类（根据机身码匹配局域网IP、获取IP等等）
 */

public class MachineCacheV1Util {
    private static final String TAG = "MachineCacheV1Util";

    /**
     * GATEWAY_KEY and GATEWAY_ADDED_KEY are always suffixed with "_" plus the session account,
     * giving each account its own lists. LAST_SELECT_MACHINE_NUM is used as it is and is shared by
     * all accounts.
     */
    private static final String GATEWAY_KEY = "smartHome_gateway";
    private static final String GATEWAY_ADDED_KEY = "gateway_added";
    private static final String LAST_SELECT_MACHINE_NUM = "lastSelectMachine";

    /**
     * Result of a gateway lookup. onFail receives a short reason such as "time out" or "matching
     * fail", and onSuccess receives an Equipment whose areaIP has been set from the cache or from
     * a LAN search.
     */
    public static interface GetAreaMachineCallBack {
        void onFail(String message);
        void onSuccess(Equipment equipment);
    }

    /**
     * Returns null both when nothing is stored for the current account and when the JSON cannot be
     * parsed, so callers treat null as an empty cache.
     */
    public static List<Equipment> getCacheGatewayList() {
        String gatewayJson = SharedPreUtils.getString(GATEWAY_KEY + "_" + SessionCache.get().getAccount());
        if (!TextUtils.isEmpty(gatewayJson)) {
            try {
                return JsonUtil.jsonToArray(gatewayJson, Equipment.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Merges a fresh record into a cached one. A non-empty password from from replaces the cached
     * password, and an empty one leaves it as it is. When from has an IP, that IP is taken and
     * from's name only fills an empty name. When from has no IP, its name overwrites the cached
     * name whatever it is. Example: merging from {pwd "", ip "a", name "n"} into to {pwd "p", name
     * "old"} keeps "p", sets ip to "a" and keeps "old".
     */
    private static void changeData(Equipment from, Equipment to) {
        String pwd = from.getDevice_pwd();
        String ip = from.getAreaIP();
        String name = from.getDevice_name();

        if (!TextUtils.isEmpty(pwd)) {
            to.setDevice_pwd(pwd);
        }

        if (!TextUtils.isEmpty(ip)) {
            to.setAreaIP(ip);
            if (TextUtils.isEmpty(to.getDevice_name())) { //to的name为空的话，以from的name为准
                to.setDevice_name(name);
            }
        } else {
            to.setDevice_name(name);
        }
    }

    /**
     * Returns at once and merges in the background, so a read right after the call may not see the
     * change yet. The device number of equipment must be non-null, since equals is called on it.
     */
    public static void cacheGateway(final Equipment equipment) {
        if (equipment == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the class makes the read, merge and write of the whole list atomic
                // with respect to cacheGateways. Without the lock, two threads could each read the
                // old list and the later write would drop the other's change.
                synchronized (MachineCacheV1Util.class) {
                final List<Equipment> cacheGatewayList = MachineCacheV1Util.getCacheGatewayList();
                List<Equipment> gatewayList = cacheGatewayList != null ? cacheGatewayList : new ArrayList<Equipment>();
                boolean isHave = false;
                for (Equipment gateway : gatewayList) {
                    if (equipment.getDevice_num().equals(gateway.getDevice_num())) {
                        changeData(equipment, gateway);
                        isHave = true;
                        break;
                    }
                }

                // A device number not yet in the cache is appended as given, including its
                // password.
                if (!isHave) {
                    gatewayList.add(equipment);
                }

                SharedPreUtils.setString(GATEWAY_KEY + "_" + SessionCache.get().getAccount(), new Gson().toJson(gatewayList));
                }
            }
        }).start();
    }
    /**
     * Batch form of cacheGateway: each incoming machine is merged into the first cached entry with
     * the same number, or appended if there is none. Cached entries with a null number are never
     * matched. A null or empty list does nothing and starts no thread.
     */
    public static void cacheGateways(final List<Equipment> machineList) {
        if (machineList == null || machineList.size() == 0) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MachineCacheV1Util.class) {
                final List<Equipment> cacheMachineList = MachineCacheV1Util.getCacheGatewayList();
                List<Equipment> gatewayList = cacheMachineList != null ? cacheMachineList : new ArrayList<Equipment>();
                for (int i = 0; i < machineList.size(); i++) {
                    Equipment machine = machineList.get(i);
                    boolean isHave = false;
                    for (int j = 0; j < gatewayList.size(); j++) {
                        Equipment gateway = gatewayList.get(j);
                        if (gateway.getDevice_num() != null && gateway.getDevice_num().equals(machine.getDevice_num())) {
                            changeData(machine, gateway);
                            isHave = true;
                            break;
                        }
                    }

                    if (!isHave) {
                        gatewayList.add(machine);
                    }
                }

                SharedPreUtils.setString(GATEWAY_KEY + "_" + SessionCache.get().getAccount(), new Gson().toJson(gatewayList));
                }
            }
        }).start();
    }

    //缓存搜索到的主机
    private static void cacheMachines(List<Machine> machineList) {
        // Search results carry a name, a number and an IP but no password. Through changeData a
        // cached password therefore survives, a non-empty found IP replaces the cached IP, and an
        // existing cached name is kept.
        if (machineList != null && machineList.size() > 0) {
            List<Equipment> equipmentList = new ArrayList<>();
            for (Machine machine : machineList) {
                Equipment equipment = new Equipment();
                equipment.setDevice_name(machine.getName());
                equipment.setDevice_num(machine.getNum());
                equipment.setAreaIP(machine.getIp());
                equipmentList.add(equipment);
            }
            cacheGateways(equipmentList);
        }
    }

    /**
     * Does nothing when the cache is empty or no entry has this number. Otherwise the write
     * happens in the background after the method returns.
     */
    public static void cachePassWord(String deviceNum, String password) {
        List<Equipment> gatewayList = getCacheGatewayList();
        if (gatewayList == null) {
            return;
        }

        Equipment currentGateway;
        for (Equipment gateway : gatewayList) {
            if (gateway.getDevice_num() != null && gateway.getDevice_num().equals(deviceNum)) {
                currentGateway = gateway;
                currentGateway.setDevice_pwd(password);
                // The changed list is merged back into a freshly read cache, and changeData copies
                // the new password only when it is non-empty.
                cacheGateways(gatewayList);
                break;
            }
        }
    }

    /**
     * Returns the first entry of the current account that both has a non-empty password and
     * matches machineNum, or null. An entry without a password is passed over even if its number
     * matches.
     */
    private static Equipment getCacheGatewayWithPswByNum(String machineNum) {
        String gatewayJson = SharedPreUtils.getString(GATEWAY_KEY + "_" + SessionCache.get().getAccount());
        if (TextUtils.isEmpty(gatewayJson)) {
            return null;
        }
        try {
            List<Equipment> gatewayList = JsonUtil.jsonToArray(gatewayJson, Equipment.class);
            if (gatewayList == null || gatewayList.size() == 0) {
                return null;
            }
            for (Equipment gateway : gatewayList) {
                if(!TextUtils.isEmpty(gateway.getDevice_pwd())) {
                    if (machineNum.equals(gateway.getDevice_num())) {
                        return gateway;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fails at once when num is empty or Wi-Fi is off. A cached entry with a password and an IP is
     * returned directly if that IP proves reachable; otherwise the LAN is searched. With no such
     * cached entry, isMatchPsw true fails with "matching fail", and false searches the LAN for num
     * without needing a password.
     */
    public static void getAreaGatewayByNum(Context context, final String num, final int machineType, final boolean isMatchPsw, final GetAreaMachineCallBack areaMachineCallBack) {
        if (TextUtils.isEmpty(num)) {
            areaMachineCallBack.onFail("num is empty");
            return;
        }
        if (!NetWorkUtil.isConnectWifi(context)) {
            areaMachineCallBack.onFail("无连接wifi");
            return;
        }

        final Equipment equipment = getCacheGatewayWithPswByNum(num);
        if (equipment != null) { //该机身码缓存有密码，有可能拥有IP，也可能没有
            if (!TextUtils.isEmpty(equipment.getAreaIP())) { // 缓存拥有IP的该网关
                AreaNetWorkUtil.isAreaNetwork(context, equipment.getAreaIP(), new AreaNetWorkUtil.IsAreaNetworkCallback() {
                    @Override
                    public void isAreaNetwork(boolean isAreaNetwork) {
                        if (isAreaNetwork) {
                            Log.i(TAG, "根据机身码获取局域网的网关: ping通");
                            areaMachineCallBack.onSuccess(equipment);
                            // The caller already has its answer, so this search gets no callback.
                            // It serves only to refresh cached IPs, using the longest timeout in
                            // this method, 5000.
                            searchAreaNetMachineByNum(num, machineType, 5000, false, null); // 后台更新一下本地网关缓存
                        } else { //该IP缓存内，当前网络环境下ping不通
                            Log.i(TAG, "根据机身码获取局域网的网关: ping不通");
                            // A short search (500) with password matching, so the answer reuses
                            // the cached password and takes the newly found IP.
                            searchAreaNetMachineByNum(num, machineType, 500, true, areaMachineCallBack);
                        }
                    }
                });
            } else {
                // The cached entry has a password but no IP, so a matching search supplies the IP.
                searchAreaNetMachineByNum(num, machineType, 1000, true, areaMachineCallBack);
            }

        } else if (isMatchPsw) { // 需要匹配密码
            if (areaMachineCallBack != null) {
                areaMachineCallBack.onFail("matching fail");
            }
        } else { //不匹配密码，只需要得到IP
            Log.w(TAG, "根据机身码获取局域网的网关,  无缓存拥有IP的该主机，直接搜索局域网主机");
            searchAreaNetMachineByNum(num, machineType, 1000, false, areaMachineCallBack);
        }
    }

    /**
     * 获取网关转为主机集合
     * @param list
     * @param machineType
     */
    private static List<Machine> gatewayToMachineList(List<com.brirolor.areasdk5000.bean.Machine> list, int machineType) {
        // Converts results from the newer SDK to the older Machine type so that one success path
        // serves both SDKs. The model becomes the name, and every entry is stamped with the
        // requested machineType. A null or empty list gives null, which searchAreaMachineSuccess
        // reports as a failure.
        if (list != null && list.size() > 0) {
            List<Machine> macList = new ArrayList<>();
            for (com.brirolor.areasdk5000.bean.Machine machine : list) {
                Machine mac = new Machine();
                mac.setIp(machine.getIp());
                mac.setNum(machine.getNumber());
                mac.setMachineType(machineType);
                mac.setName(machine.getModel());
                macList.add(mac);
            }
            return macList;
        }
        return null;
    }

    /**
     * Chooses the SDK by machineType and passes the found list to searchAreaMachineSuccess. Every
     * SDK failure is reported as "time out", whatever its code. areaMachineCallBack may be null
     * when the search only refreshes the cache.
     */
    public static void searchAreaNetMachineByNum(final String num, final int machineType, long timeout, final boolean isMatchPsw, final GetAreaMachineCallBack areaMachineCallBack) {
        if (MachineTypeUtil.isV2Machine(machineType)) {
            // The V2 UDP client held by TcV2Manager is created on first use and reused afterwards;
            // its connect notifications are only logged.
            V2UdpClient v2UdpClient = TcV2Manager.getInstance().getV2UdpClient();
            if (v2UdpClient == null) {
                v2UdpClient = TcV2Manager.getInstance().createV2UdpClient(AppGlobal.getApplicationContext(), new LinkNotifyListener() {
                    @Override
                    public void onReceivedConnectNotify(String ip, int port) {
                        Log.d(TAG, "onReceivedConnectNotify: " + ip);
                    }
                });
            }
            v2UdpClient.searchMachine(timeout, new OnSearchMachineCallBack() {
                @Override
                public void onSuccess(List<com.brirolor.areasdk5000.bean.Machine> list) {
                    searchAreaMachineSuccess(gatewayToMachineList(list, machineType), num, isMatchPsw, areaMachineCallBack);
                }

                @Override
                public void onFail(int code, String message) {
                    if(areaMachineCallBack != null) {
                        areaMachineCallBack.onFail("time out");
                    }
                }
            });
        } else {
            AreaNetClient.searchMachine(timeout, new SearchMachineCallBack() {
                @Override
                public void onSuccess(List<Machine> list) {
                    searchAreaMachineSuccess(list, num, isMatchPsw, areaMachineCallBack);
                }

                @Override
                public void onFail(int code, String message) {
                    if(areaMachineCallBack != null) {
                        areaMachineCallBack.onFail("time out");
                    }
                }
            });
        }
    }

    /**
     * 搜索局域网主机成功
     * @param list
     * @param num
     * @param isMatchPsw
     * @param areaMachineCallBack
     */
    private static void searchAreaMachineSuccess(List<Machine> list, final String num, boolean isMatchPsw, GetAreaMachineCallBack areaMachineCallBack) {
        // All found machines are cached before matching, so a search refreshes cached IPs even
        // when num is not found.
        cacheMachines(list);
        if (list != null && list.size() > 0) {
            for (Machine machine : list) {
                //这个机身码是当前控制机器的机身码
                ControllingMachineHolder controllingMachineHolder = ControllingMachineHolder.getInstance();
                // A found machine whose number equals that of the equipment in
                // ControllingMachineHolder updates that equipment's IP in place.
                if (controllingMachineHolder.getEquipment() != null
                        && controllingMachineHolder.getEquipment().getDevice_num().equals(machine.getNum())) {
                    LogUtil.d(TAG, "searchAreaNetMachineByNum 更新controllingMachine的局域网IP" + machine.getIp());
                    ControllingMachineHolder.getInstance().getEquipment().setAreaIP(machine.getIp());
                }

                // Only the first machine with this number counts. The method returns right after
                // handling it, whether the callback got success or failure.
                if (num.equals(machine.getNum())) { // 在局域网中，已找到了该网关
                    if (!isMatchPsw) {
                        if (areaMachineCallBack != null) {
                            Equipment equipment = new Equipment();
                            equipment.setDevice_name(machine.getName());
                            equipment.setDevice_num(machine.getNum());
                            equipment.setAreaIP(machine.getIp());
                            areaMachineCallBack.onSuccess(equipment);
                        }
                    } else {
                        // Re-reads the cache for a passworded entry. The background merge from
                        // cacheMachines cannot clear a password, and the found IP is set directly
                        // on the returned entry.
                        Equipment equipment = getCacheGatewayWithPswByNum(num);
                        if (equipment != null) {
                            equipment.setAreaIP(machine.getIp());
                            if(areaMachineCallBack != null) {
                                areaMachineCallBack.onSuccess(equipment);
                            }
                        }else {
                            if(areaMachineCallBack != null) {
                                areaMachineCallBack.onFail("matching local fail");
                            }
                        }
                    }

                    return;
                }
            }
        }
        // Reached both for a null or empty list and when no machine has this number; both cases
        // report the same text.
        if(areaMachineCallBack != null) {
            areaMachineCallBack.onFail("MachineList.size = 0");
        }
    }

    //缓存上次选择的主机机身码
    public static void cacheLastSelectMachineNum(String machineNum) {
        SharedPreUtils.setString(LAST_SELECT_MACHINE_NUM, machineNum);
    }

    public static String getLastSelectMachineNum() {
        return SharedPreUtils.getString(LAST_SELECT_MACHINE_NUM);
    }

    /**
     * 缓存已配网设备
     * @param equipment
     */
    public static void saveAddedMachine(Equipment equipment) {
        // Nothing is saved without a session account, since the key contains it.
        String accout = SessionCache.get().getAccount();
        if (TextUtils.isEmpty(accout)) {
            return;
        }

        // When a cache exists, addedList is the same object as equipmentList, so the removal below
        // edits the list that gets saved.
        List<Equipment> equipmentList = getAddedMachine();
        List<Equipment> addedList = equipmentList != null ? equipmentList : new ArrayList<Equipment>();
        if(equipmentList != null) {
            for (Equipment cacheEquipment : equipmentList) {
                if (cacheEquipment.getDevice_num().equals(equipment.getDevice_num())) {
                    // Removing an entry with the same number lets the new one replace it at the
                    // end of the list. Breaking right after the removal stops the for-each from
                    // going on over a changed list, which would throw
                    // ConcurrentModificationException.
                    addedList.remove(cacheEquipment);
                    break;
                }
            }
        }

        addedList.add(equipment);

        SharedPreUtils.setString(GATEWAY_ADDED_KEY + "_" + accout, new Gson().toJson(addedList));
    }

    /**
     * 获取所有已配网设备
     */
    public static List<Equipment> getAddedMachine() {
        // Returns null when there is no account, nothing is stored, or the JSON cannot be parsed.
        String account = SessionCache.get().getAccount();
        if (TextUtils.isEmpty(account)) {
            return null;
        }

        String equipmentListJson = SharedPreUtils.getString(GATEWAY_ADDED_KEY + "_" + account);
        if (TextUtils.isEmpty(equipmentListJson)) {
            return null;
        }

        List<Equipment> equipmentList = null;
        try {
            equipmentList = JsonUtil.jsonToArray(equipmentListJson, Equipment.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return equipmentList;
    }

    /**
     * 删除该已配网设备
     * @param num
     */
    public static void deleteAddedMachine(String num) {
        String account = SessionCache.get().getAccount();
        if (TextUtils.isEmpty(num) || TextUtils.isEmpty(account)) {
            return;
        }

        List<Equipment> equipmentList = getAddedMachine();
        if (equipmentList == null) {
            return;
        }

        // Removes only the first entry with this number and then stops iterating. The list is
        // rewritten even when nothing matched.
        for (Equipment cacheEquipment : equipmentList) {
            if (cacheEquipment.getDevice_num().equals(num)) {
                equipmentList.remove(cacheEquipment);
                break;
            }
        }

        SharedPreUtils.setString(GATEWAY_ADDED_KEY + "_" + account, new Gson().toJson(equipmentList));
    }
}
