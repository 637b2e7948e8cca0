/*
 * Stores per-account gateway lists as JSON strings in SharedPreUtils and uses them to find a
 * gateway on the local network by its body number. Search results and caller-supplied gateways are
 * merged into the stored list by device number, on a background thread under the class lock.
 * getAreaGatewayByNum reads the cache, probes a cached IP, and falls back to a LAN search through
 * searchAreaNetMachineByNum. Search results then pass through searchAreaMachineSuccess, which
 * caches them, updates the IP of the machine in ControllingMachineHolder and answers through
 * GetAreaMachineCallBack. A separate list of added machines and the last selected machine number
 * are stored alongside.
 */
package com.brirolor.smarthome.util;

import android.annotation.SuppressLint;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

@SuppressLint("LogNotTimber")
public class MachineCacheUtil {

    private static final String TAG = "MachineCacheUtil";
    /**
     * The prefix is joined with "_" and the session account, so each account keeps its own cached
     * list, e.g. account "abc" reads and writes "smartHome_gateway_abc".
     */
    private static final String GATEWAY_KEY = "smartHome_gateway";
    /**
     * Used without an account suffix, so one value is shared by every account on the device.
     */
    private static final String LAST_SELECT_MACHINE_NUM = "lastSelectMachine";
    private static final String GATEWAY_ADDED_KEY = "gateway_added";


    /**
     * 从本地数据中获取主机列表
     *
     * @return
     */
    public static List<Equipment> getCacheGatewayList() {
        // Returns null when nothing is stored or the JSON fails to parse, so callers must treat
        // null as an empty cache.
        String key = GATEWAY_KEY + "_" + SessionCache.get().getAccount();
        String json = SharedPreUtils.getString(key);
        List<Equipment> equipments = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                equipments = JsonUtil.jsonToArray(json, Equipment.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return equipments;
    }


    /**
     * Merge rules: a password is copied only when non-empty. A non-empty IP is copied, and the
     * name is filled only if the stored one is empty. Without an IP, the name is always
     * overwritten. Example: stored {name "Hall", ip A} merged with {name "GW", ip B} gives {name
     * "Hall", ip B}.
     */
    private static void changeData(Equipment machine, Equipment gateway) {
        String pwd = machine.getDevice_pwd();
        String ip = machine.getAreaIP();
        String name = machine.getDevice_name();
        if (!TextUtils.isEmpty(pwd)) {
            gateway.setDevice_pwd(pwd);
        }
        if (!TextUtils.isEmpty(ip)) {
            gateway.setAreaIP(ip);
            if (TextUtils.isEmpty(gateway.getDevice_name())) {
                gateway.setDevice_name(name);
            }
        } else {
            gateway.setDevice_name(name);
        }
    }


    /**
     * Returns at once and writes on a new thread, so a read made right after this call may not yet
     * see the change.
     */
    public static void cacheGateway(final Equipment machine) {
        if (machine == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The class lock serialises the read-modify-write with cacheGateways, so two
                // merges cannot each load the old list and overwrite the other's result.
                synchronized (MachineCacheUtil.class) {

                List<Equipment> equipments = getCacheGatewayList();
                if (equipments == null) {
                    equipments = new ArrayList<>();
                }
                boolean cached = false;
                for (Equipment gateway : equipments) {
                    // Matches on device number, so the incoming machine's number must be non-null
                    // here.
                    if (machine.getDevice_num().equals(gateway.getDevice_num())) {
                        changeData(machine, gateway);
                        cached = true;
                        break;
                    }
                }
                if (!cached) {
                    // An unmatched machine is appended as the caller's own object rather than a
                    // new Equipment.
                    equipments.add(machine);
                }
                String key = GATEWAY_KEY + "_" + SessionCache.get().getAccount();
                Gson gson = new Gson();
                String content = gson.toJson(equipments);
                SharedPreUtils.setString(key, content);
                }
            }
        }).start();


    }


    /**
     * Batch form of cacheGateway: every incoming machine is merged into or appended to the stored
     * list before a single write.
     */
    public static void cacheGateways(final List<Equipment> machines) {
        if (machines == null || machines.size() == 0) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MachineCacheUtil.class) {
                List<Equipment> equipments = getCacheGatewayList();
                if (equipments == null) {
                    equipments = new ArrayList<>();
                }
                for (int i = 0; i < machines.size(); i++) {
                    Equipment machine = machines.get(i);
                    boolean cached = false;
                    for (int j = 0; j < equipments.size(); j++) {
                        Equipment gateway = equipments.get(j);
                        // Stored entries with a null number are skipped instead of matched, so
                        // such an entry can never absorb an update.
                        if (gateway.getDevice_num() != null && gateway.getDevice_num().equals(machine.getDevice_num())) {
                            changeData(machine, gateway);
                            cached = true;
                            break;
                        }
                    }
                    if (!cached) {
                        equipments.add(machine);
                    }
                }

                String key = GATEWAY_KEY + "_" + SessionCache.get().getAccount();
                Gson gson = new Gson();
                String content = gson.toJson(equipments);
                SharedPreUtils.setString(key, content);
                }
            }
        }).start();
    }


    private static void cacheMachines(List<Machine> machineList) {
        if (machineList == null || machineList.size() <= 0) {
            return;
        }
        // Only name, number and IP are filled. Because changeData copies only non-empty passwords,
        // merging these entries keeps any stored password.
        List<Equipment> equipmentList = new ArrayList<>();
        for (Machine machine : machineList) {
            Equipment gateway = new Equipment();
            gateway.setDevice_name(machine.getName());
            gateway.setDevice_num(machine.getNum());
            gateway.setAreaIP(machine.getIp());
            equipmentList.add(gateway);
        }
        MachineCacheUtil.cacheGateways(equipmentList);
    }


    /**
     * 将机身码对应的密码缓存到本地
     *
     * @param num
     * @param password
     */
    public static void cachePassWord(String num, String password) {
        // The edited list is passed back through cacheGateways, which merges each entry onto the
        // stored list by number on a background thread. An empty password leaves the stored one
        // unchanged, since changeData only copies non-empty passwords. With no cache or no
        // matching number nothing happens.
        List<Equipment> equipments = getCacheGatewayList();
        if (equipments != null) {
            Iterator<Equipment> iterator = equipments.iterator();
            while (iterator.hasNext()) {
                Equipment bean = iterator.next();
                if (bean.getDevice_num().equals(num)) {
                    bean.setDevice_pwd(password);
                    cacheGateways(equipments);
                    break;
                }
            }
        }
    }


    /**
     * Returns the first entry that has both a non-empty password and this number. An entry with
     * the number but no password is skipped, and null is returned on empty or unparsable data.
     */
    private static Equipment getCacheGatewayWithPswByNum(String num) {
        String key = GATEWAY_KEY + "_" + SessionCache.get().getAccount();
        String json = SharedPreUtils.getString(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                List<Equipment> equipments = JsonUtil.jsonToArray(json, Equipment.class);
                if (equipments != null && equipments.size() != 0) {
                    for (Equipment equipment : equipments) {
                        // 存在密码，且为拥有指定机身码的设备
                        if (!TextUtils.isEmpty(equipment.getDevice_pwd()) && num.equals(equipment.getDevice_num())) {
                            return equipment;
                        }
                    }
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取相同局域网的网关Ip
     * 先获取缓存，然后进行校验，校验成功后返回缓存，
     * 校验不成功则进行局域网搜索，搜索成功则返回搜索结果
     *
     * @param context
     * @param num
     * @param getAreaMachineCallBack
     */
    public static void getAreaGatewayByNum(final Context context, final String num, final int machineType, final boolean isMustHavePsw, final GetAreaMachineCallBack getAreaMachineCallBack) {
        // Both early checks report failure synchronously before any cache read or network work.
        if (TextUtils.isEmpty(num)) {
            getAreaMachineCallBack.onFail("num is empty");
            return;
        }
        if (!NetWorkUtil.isConnectWifi(context)) {
            getAreaMachineCallBack.onFail("无连接wifi");
            return;
        }

        // 获取拥有该主机码的主机缓存
        final Equipment matchGateway = getCacheGatewayWithPswByNum(num);

        // 存在拥有该主机码且有密码的主机
        if (matchGateway != null) {

            // 匹配到的主机为拥有IP，去判断该IP是否可达
            if (!TextUtils.isEmpty(matchGateway.getAreaIP())) {
                // The reachability check of the cached IP completes asynchronously, and the
                // callback is answered from there.
                AreaNetWorkUtil.isAreaNetwork(context, matchGateway.getAreaIP(), new AreaNetWorkUtil.IsAreaNetworkCallback() {
                    @Override
                    public void isAreaNetwork(boolean isAreaNetwork) {
                        if (isAreaNetwork) {
                            // ping通，直接返回缓存的网关
                            Log.i(TAG, "根据机身码获取局域网的网关: ping通");
                            // The cached gateway is reported first. A 5000 ms search with no
                            // callback then refreshes stored IPs and names in the background.
                            getAreaMachineCallBack.onSuccess(matchGateway);
                            // 去搜索，更新内容缓存
                            searchAreaNetMachineByNum(num, machineType, 5000, false, null);
                        } else {
                            // ping不通，去局域网搜索结果
                            Log.i(TAG, "根据机身码获取局域网的网关: ping不通");
                            // A short 500 ms search with password matching means a found gateway
                            // is answered from the password cache, carrying the newly found IP.
                            searchAreaNetMachineByNum(num, machineType, 500, true, getAreaMachineCallBack);
                        }
                    }
                });

            } else {
                // 匹配到的主机无IP缓存，去搜索局域网
                searchAreaNetMachineByNum(num, machineType, 1000, true, getAreaMachineCallBack);
            }

        } else {
            // 无缓存拥有该主机码的主机
            if (isMustHavePsw) {
                if (getAreaMachineCallBack != null) {
                    // With a password required and none cached, the call fails without searching.
                    getAreaMachineCallBack.onFail("matching fail");
                }
            } else {
                Log.w(TAG, "根据机身码获取局域网的网关,  无缓存拥有IP的该主机，直接搜索局域网主机");
                // 以不匹配密码的方式去搜索
                searchAreaNetMachineByNum(num, machineType, 1000, false, getAreaMachineCallBack);
            }
        }
    }

    /**
     * 搜索局域网上的主机
     *
     * @param num
     * @param timeOutMillis
     * @param isMatchPsw
     * @param getAreaMachineCallBack
     */
    public static void searchAreaNetMachineByNum(final String num, final int machineType, long timeOutMillis, final boolean isMatchPsw, final GetAreaMachineCallBack getAreaMachineCallBack) {
        // V2 machine types search through the UDP client held by TcV2Manager, which is created on
        // first use. Every other type uses AreaNetClient.
        if (MachineTypeUtil.isV2Machine(machineType)) {
            V2UdpClient udp = TcV2Manager.getInstance().getV2UdpClient();
            if (udp == null) {
                udp = TcV2Manager.getInstance().createV2UdpClient(AppGlobal.getApplicationContext(), new LinkNotifyListener() {
                    @Override
                    public void onReceivedConnectNotify(String ip, int port) {
                        Log.d(TAG, "onReceivedConnectNotify: " + ip);
                    }
                });
            }
            udp.searchMachine(timeOutMillis, new OnSearchMachineCallBack() {
                @Override
                public void onSuccess(List<com.brirolor.areasdk5000.bean.Machine> data) {
                    // V2 results are converted to the common Machine type so both branches share
                    // searchAreaMachineSuccess.
                    searchAreaMachineSuccess(gatewayToMachineList(data, machineType), num, isMatchPsw, getAreaMachineCallBack);
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    // Every search failure is reported as "time out", whatever its code or
                    // message.
                    if (getAreaMachineCallBack != null) {
                        getAreaMachineCallBack.onFail("time out");
                    }
                }
            });
        } else {
            AreaNetClient.searchMachine(timeOutMillis, new SearchMachineCallBack() {
                @Override
                public void onSuccess(List<Machine> data) {
                    searchAreaMachineSuccess(data, num, isMatchPsw, getAreaMachineCallBack);
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    if (getAreaMachineCallBack != null) {
                        getAreaMachineCallBack.onFail("time out");
                    }
                }
            });
        }
    }

    /**
     * Maps number to num and model to name, and tags each entry with the requested machine type.
     * Null or empty input yields null, which the callers treat as no results.
     */
    private static List<Machine> gatewayToMachineList(List<com.brirolor.areasdk5000.bean.Machine> gatewayList, int machineType) {
        List<Machine> machineList = null;
        if (gatewayList != null && gatewayList.size() > 0) {
            machineList = new ArrayList<>();
            for (com.brirolor.areasdk5000.bean.Machine gateway : gatewayList) {
                Machine machine = new Machine();
                machine.setIp(gateway.getIp());
                machine.setNum(gateway.getNumber());
                machine.setMachineType(machineType);
                machine.setName(gateway.getModel());
                machineList.add(machine);
            }
        }
        return machineList;
    }

    private static void searchAreaMachineSuccess(List<Machine> data, String num, boolean isMatchPsw, GetAreaMachineCallBack getAreaMachineCallBack) {
        // 将搜索结果存到缓存中去
        cacheMachines(data);

        if (data != null && data.size() > 0) {
            for (Machine searchResultGateway : data) {
                // Any result whose number equals the controlling machine's gets its IP written
                // onto the held Equipment, even when it is not the target.
                ControllingMachineHolder controllingMachineHolder = ControllingMachineHolder.getInstance();
                if (controllingMachineHolder.getEquipment() != null) {
                    if (controllingMachineHolder.getEquipment().getDevice_num().equals(searchResultGateway.getNum())) {
                        LogUtil.d(TAG, "searchAreaNetMachineByNum 更新controllingMachine的局域网IP" + searchResultGateway.getIp());
                        ControllingMachineHolder.getInstance().getEquipment().setAreaIP(searchResultGateway.getIp());
                    }
                }

                // 去寻找匹配的目标主机
                if (num.equals(searchResultGateway.getNum())) {
                    // 如果不强制要求有密码，则返回不带密码的主机
                    if (!isMatchPsw) {
                        if (getAreaMachineCallBack != null) {
                            Equipment equipment = new Equipment();
                            equipment.setDevice_name(searchResultGateway.getName());
                            equipment.setDevice_num(searchResultGateway.getNum());
                            equipment.setAreaIP(searchResultGateway.getIp());
                            getAreaMachineCallBack.onSuccess(equipment);
                        }
                        return;
                    }

                    // 强制要求有密码的
                    Equipment equipmentCache = getCacheGatewayWithPswByNum(num);
                    // 如果有密码对应的缓存
                    if (equipmentCache != null) {
                        // 将搜索到的主机的IP更新到缓存中去
                        equipmentCache.setAreaIP(searchResultGateway.getIp());
                        if (getAreaMachineCallBack != null) {
                            getAreaMachineCallBack.onSuccess(equipmentCache);
                        }
                    } else {
                        if (getAreaMachineCallBack != null) {
                            getAreaMachineCallBack.onFail("matching local fail");
                        }
                    }
                    return;

                }
            }
        }

        // 没有搜索到目标主机
        if (getAreaMachineCallBack != null) {
            // Reached when no result carries the target number, including null or empty result
            // lists.
            getAreaMachineCallBack.onFail("MachineList.size = 0");
        }
    }

    /**
     * 获取相同局域网的网关Ip
     */
    public interface GetAreaMachineCallBack {

        /**
         * 成功
         *
         * @param equipment 成功获取到的主机的相关信息
         */
        void onSuccess(Equipment equipment);

        /**
         * 失败
         *
         * @param msg 失败描述
         */
        void onFail(String msg);
    }


    /**
     * 缓存最后一次选择的主机号码
     *
     * @param machineNum
     */
    public static void cacheLastSelectMachineNum(String machineNum) {
        SharedPreUtils.setString(LAST_SELECT_MACHINE_NUM, machineNum);
    }


    /**
     * 获取最后一次选择的主机
     */
    public static String getLastSelectMachineNum() {
        return SharedPreUtils.getString(LAST_SELECT_MACHINE_NUM);
    }

    /**
     * 保存已添加的主机
     *
     * @param gateway
     */
    public static void saveAddedMachine(Equipment gateway) {
        // Without a session account nothing is saved, because the key needs the account suffix.
        String account = SessionCache.get().getAccount();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<Equipment> equipments = getAddedMachine();
        if (equipments == null) {
            equipments = new ArrayList<>();
        }
        // An entry with the same number is removed, and the new gateway is appended at the end.
        // Breaking right after remove ends the for-each before the iterator can throw
        // ConcurrentModificationException.
        for (Equipment savedGateway : equipments) {
            if (savedGateway.getDevice_num().equals(gateway.getDevice_num())) {
                equipments.remove(savedGateway);
                break;
            }
        }
        equipments.add(gateway);
        String key = GATEWAY_ADDED_KEY + "_" + account;
        Gson gson = new Gson();
        String content = gson.toJson(equipments);
        SharedPreUtils.setString(key, content);
    }

    /**
     * 获取已添加到设备列表的主机
     */
    public static List<Equipment> getAddedMachine() {
        // Returns null when there is no account, no stored data, or the JSON fails to parse.
        String account = SessionCache.get().getAccount();
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        String key = GATEWAY_ADDED_KEY + "_" + account;
        String json = SharedPreUtils.getString(key);
        List<Equipment> equipments = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                equipments = JsonUtil.jsonToArray(json, Equipment.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return equipments;
    }

    /**
     * 删除本地的已添加主机
     *
     * @param machineNum
     */
    public static void deleteAddedMachine(String machineNum) {
        String account = SessionCache.get().getAccount();
        if (TextUtils.isEmpty(machineNum) || TextUtils.isEmpty(account)) {
            return;
        }
        List<Equipment> equipments = getAddedMachine();
        if (equipments == null) {
            return;
        }
        // Removes only the first entry with this number, and breaks before the iterator advances.
        // The list is written back even when nothing matched.
        for (Equipment gateway : equipments) {
            if (gateway.getDevice_num().equals(machineNum)) {
                equipments.remove(gateway);
                break;
            }
        }
        String key = GATEWAY_ADDED_KEY + "_" + account;
        Gson gson = new Gson();
        String content = gson.toJson(equipments);
        SharedPreUtils.setString(key, content);
    }


}
