/*
 * Keeps the cloud-call SDK running in a sticky service and turns its callbacks into app actions.
 * onCreate starts a companion service, registers this class as the SDK listener and starts the
 * SDK, and onDestroy stops the SDK. For a set of reason codes, a connection failure forces a
 * logout to LoginActivity; any other failure schedules a reconnect check on mHandler ten seconds
 * later. Incoming calls of type "1" open a cat-eye or door call screen, with the door's details
 * looked up from stored equipment JSON or from session caches.
 */
package com.welmelor.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.brirolor.call.log.CustomLog;
import com.brirolor.global.util.AppUtils;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.welmelor.app.R;
import com.welmelor.app.activity.LoginActivity;
import com.welmelor.app.entity.EquipmentDoor;
import com.yzx.api.UCSCameraType;

import java.util.Arrays;
import java.util.List;

public class TcService extends Service implements CloudCallListener {
    private static final String TAG = "TcService";
    private static final int NOTIFY_CODE = 777;
    private static final int NOTIFY_CODE2 = 773;
    /**
     * Five minutes in milliseconds: 1000 * 60 * 5 = 300000. YZXConnectThread sleeps this long
     * between connection checks.
     */
    private static final int RECONNECTION_TIME = 1000 * 60 * 5;
    public static final String KEY_START_ACTION = "start_action";
    /**
     * CHECK_CALL_CONNECTED and SHOW_MSG are what codes for mHandler. ACTION_KEEP_RUN_STOP and
     * ACTION_KEEP_RUN_START are values read from the KEY_START_ACTION extra in onStartCommand.
     */
    public static final int CHECK_CALL_CONNECTED = 11;
    public static final int SHOW_MSG = 10;
    public static final int ACTION_KEEP_RUN_STOP = 12;
    public static final int ACTION_KEEP_RUN_START = 13;
    /**
     * Extra keys for the intent that onIncomingCall builds. KEY_IS_CALL_OUT is false there,
     * KEY_CALL_CLIENT holds the caller account, and KEY_CALL_NAME and KEY_CALL_NUM hold the door's
     * name and number when one is found.
     */
    public static final String KEY_IS_CALL_OUT = "is_call_out";
    public static final String KEY_CALL_NUM = "call_num";
    public static final String KEY_CALL_NAME = "call_name";
    public static final String KEY_CALL_CLIENT = "call_client";
    public static final String KEY_IS_APP_START = "is_app_start";
    private YZXConnectThread yzxConnectThread;
    /**
     * Public and static, so it outlives any one instance. onStartCommand sets it when a keep-run
     * action arrives.
     */
    public static boolean isKeepRun = false;
    /**
     * Overrides dispatchMessage rather than handleMessage. The switch runs after the default
     * dispatch, on the looper of the thread that constructed the service.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case CHECK_CALL_CONNECTED:
                    // Reconnects only if the SDK is still disconnected when the delayed check
                    // fires. A thrown failure is only logged, and this branch schedules no
                    // follow-up check of its own.
                    if (!CloudCall.isConnected()) {
                        try {
                            CustomLog.d(TAG, "dispatchMessage: Disconnect and try to reconnection");
                            CloudCall.connect();
                        } catch (Exception e) {
                            CustomLog.w(TAG, "dispatchMessage: Disconnect and reconnection failed", e);
                            e.printStackTrace();
                        }
                    }
                    break;
                case SHOW_MSG:
                    // arg1 carries a string resource id, so this call uses the resource-id
                    // overload of makeText.
                    Toast.makeText(TcService.this, msg.arg1, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public TcService() {
        CustomLog.d(TAG, "tc service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        CustomLog.d(TAG, "onCreate: ");
        // The companion service starts first. The listener is then added before startSDK, so
        // callbacks raised while the SDK starts reach this service.
        AppUtils.startService(this, WhiteService.getIntent(this));
        CloudCallService.addCloudCallListener(this);
        CloudCallService.startSDK(this, true);
        AppUtils.startForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CustomLog.i(TAG, "onStartCommand: " + flags + " / " + startId);
        // A START_STICKY restart can deliver a null intent, which is skipped. A missing extra
        // reads as 0, and 0 or any other unknown value changes nothing.
        if (intent != null) {
            int intAction = intent.getIntExtra(KEY_START_ACTION, 0);
            switch (intAction) {
                case ACTION_KEEP_RUN_STOP:
                    CustomLog.d(TAG, "stopKeepRun: ");
                    isKeepRun = false;
                    // Passing true also removes the keep-run notification.
                    stopForeground(true);
                    break;
                case ACTION_KEEP_RUN_START:
                    isKeepRun = true;
                    startKeepRun();
                    break;
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        CustomLog.d(TAG, "onDestroy: ");
        CloudCallService.stopSDK(this);
        // Interrupting wakes the connect thread from its sleep, or stops it at its next loop
        // check.
        if (yzxConnectThread != null) {
            yzxConnectThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Posts a separate alert under id 773. It cancels on tap, uses default sound, vibration and
     * lights, and is titled with the app name plus the is_dead string. The foreground
     * notification, id 1000, is left untouched.
     */
    private void sendDeadNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setTicker(getString(R.string.app_name));
        mBuilder.setContentTitle(getString(R.string.app_name) + getString(R.string.is_dead))
                .setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(
                        BitmapFactory
                                                .decodeResource(getResources(),
                                                                R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());
        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIFY_CODE2, notification);
    }

    /**
     * 以前台通知保持服务运行
     */
    private void startKeepRun() {
        CustomLog.d(TAG, "startKeepRun: ");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setTicker(getString(R.string.app_name));
        mBuilder.setContentTitle(getString(R.string.app_name) + getString(R.string.is_running));
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        Log.d(TAG, "startKeepRun: Intent: com.brirolor.smartentry.activity.AccessDoorActivity");
        // An implicit intent addressed by action string. The PendingIntent uses request code 777
        // and no flags, so an equal intent later gets the existing PendingIntent back.
        Intent intent = new Intent("com.brirolor.smartentry.activity.AccessDoorActivity");
        mBuilder.setContentIntent(PendingIntent
                .getActivity(this, NOTIFY_CODE, intent, 0));
        mBuilder.setWhen(System.currentTimeMillis());

        Notification notification = mBuilder.build();
        // Assigned rather than OR-ed, so FLAG_NO_CLEAR is the only flag in the field, and the user
        // cannot swipe the notification away.
        notification.flags = Notification.FLAG_NO_CLEAR;

        startForeground(1000, notification);
    }

    @Override
    public void connectionSuccess() {
        CustomLog.d(TAG, "connectionSuccess: ");
    }

    @Override
    public void connectionFialure(UcsReason reason) {
        CustomLog.d(TAG, "connectionFialure: " + reason.getReason() + " / " + reason.getMsg());
        // These seven reason codes share one path: a toast through mHandler, an SDK uninit and a
        // LoginActivity launch with isLogout set to true. Any other reason gets a delayed
        // reconnect check instead.
        if (reason.getReason() == 300207 || reason.getReason() == 300005 ||
                reason.getReason() == 300006 || reason.getReason() == 300007 ||
                reason.getReason() == 300009 || reason.getReason() == 300014 ||
                reason.getReason() == 300015) {
            mHandler.sendMessage(mHandler.obtainMessage(SHOW_MSG, R.string.your_account_login_in_other_places, -1));
            CloudCall.uninit();
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
            // context, which has no task of its own.
            startActivity(new Intent(this, LoginActivity.class)
                                  .putExtra("isLogout", true)
                                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        } else {
            CustomLog.d(TAG, "connectionFialure: delayed 10s to check cloud call connect state");
            // 10 * 1000 = 10000 ms. If the SDK is connected again by then, the check finds it
            // connected and does nothing.
            mHandler.sendEmptyMessageDelayed(CHECK_CALL_CONNECTED, 10 * 1000);
        }
    }

    @Override
    public void onIncomingCall(String call_id, String call_type, String call_from,
                               String call_nickname, String call_transparent_data) {
        CustomLog.d(TAG, "onIncomingCall: " +
                "type=" + call_type + " / from=" + call_from + " / transData=" + call_transparent_data);
        Log.d(TAG, "onIncomingCall: " + " / from= " + call_from + " /nickname= " + call_nickname + " / transData= " + call_transparent_data);
        Intent intent = new Intent();
        intent.putExtra(KEY_IS_CALL_OUT, false);
        intent.putExtra(KEY_CALL_CLIENT, call_from);
        // Limits resolution of the implicit intent to the package named by the application's
        // process name.
        intent.setPackage(getApplicationInfo().processName);
        // type=1 ： 疑似猫眼
        Log.d(TAG, "onIncomingCall: " + call_from);
        // Only type "1" opens a screen, and any other type is just logged. For example, a call
        // from "X" that matches a cached cat-eye account opens CatEyeCallVideoActivity with
        // CLEAR_TOP; otherwise CallVideoActivity opens.
        if ("1".equals(call_type)) {
            boolean isCatEye = false;
            List<CatEyeMachine> catEyes = SessionCache.get().getCatEyes();
            if (catEyes != null && catEyes.size() > 0) {
                for (CatEyeMachine catEyeMachine : catEyes) {
                    if (call_from.equals(catEyeMachine.getAccount())) {// 是猫眼
                        isCatEye = true;
                        break;
                    }
                }
            }
            if (isCatEye) {
                intent.setAction(
                        getPackageName() + ".activity.CatEyeCallVideoActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                intent.setAction(getPackageName() + ".activity.CallVideoActivity");
                EquipmentDoor door = getEquipmentDoor(call_from);
                // Without a matching door the call screen still opens, just without the name and
                // number extras.
                if (door != null) {
                    intent.putExtra(KEY_CALL_NAME, door.getEquipmentName()).putExtra(KEY_CALL_NUM, door.getEquipmentNum());
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 去根据talkName取equipment
     *
     * @param talkName equipment的talkName
     * @return 拿到的equipmentdoor数据
     */
    private EquipmentDoor getEquipmentDoor(String talkName) {
        // Searches the stored equipment JSON first. A talkName match with an empty number or name
        // returns null at once, and the session caches are then not searched. For example, a
        // stored entry "A" with an empty number gives null even if getAllDoors also holds an "A".
        String equipment = SPUtils.get().getString("equipment");

        Gson gson = new Gson();
        List<EquipmentDoor> equipmentDoors = gson.fromJson(equipment,
                                                           new TypeToken<List<EquipmentDoor>>() {
                                                           }.getType());
        if (equipmentDoors != null && equipmentDoors.size() > 0) {
            for (EquipmentDoor equipmentDoor : equipmentDoors) {
                if (talkName.equals(equipmentDoor.getTalkName())) {
                    if (TextUtils.isEmpty(equipmentDoor.getEquipmentNum())) {
                        Log.d(TAG, "getEquipmentDoor: n null hangup");
                        return null;
                    } else if (TextUtils.isEmpty(equipmentDoor.getEquipmentName())) {
                        Log.d(TAG, "getEquipmentDoor: n null hangup");
                        return null;
                    } else {
                        Log.d(TAG, "getEquipmentDoor: ");
                        return equipmentDoor;
                    }
                }
            }
        }
        // 首页不是 H5 时（MainActivity、HaiNaMainActivity），门口机在 App 已缓存的门禁里（全部门禁、U9 门禁）。
        for (List<Equipment_Mobile> doors : Arrays.asList(SessionCache.get().getAllDoors(), SessionCache.get().getU9Doors())) {
            // The all-doors list is searched before the U9 list, and either may be null. The first
            // talkName match is wrapped in a new EquipmentDoor without checking its number or name
            // for emptiness.
            if (doors == null) {
                continue;
            }
            for (Equipment_Mobile door : doors) {
                if (talkName.equals(door.getEQ_TalkName())) {
                    return new EquipmentDoor(door.getEQ_TalkName(), door.getEQ_Num(), door.getEQ_Name());
                }
            }
        }
        return null;
    }

    /**
     * This and the remaining CloudCallListener callbacks do nothing in this service.
     */
    @Override
    public void onAlerting(String call_id) {
    }

    @Override
    public void onDialFailed(String call_id, UcsReason reason) {
    }

    @Override
    public void onHangUp(String call_id, UcsReason reason) {
    }

    @Override
    public void onAnswer(String call_id) {
    }

    @Override
    public void onDTMF(int dtmf) {

    }

    @Override
    public void singlePass(int singlePass) {
    }

    @Override
    public void onNetWorkState(int netWorkState) {

    }

    @Override
    public void onCameraCapture(String call_id) {
    }

    @Override
    public void onRemoteCameraMode(UCSCameraType ucsCameraType) {
    }

    /**
     * After each RECONNECTION_TIME sleep it checks the SDK connection. When the SDK is
     * disconnected, it reconnects with the yzxToken saved in SPUtils, and skips the attempt if no
     * token is stored.
     */
    private class YZXConnectThread extends Thread {
        @Override
        public void run() {
            // interrupted() tests and clears the current thread's flag, so an interrupt that
            // arrives outside sleep ends the loop here.
            while (!interrupted()) {
                Log.d(TAG, "run: YZXConnectThread");
                try {
                    sleep(RECONNECTION_TIME);
                    if (CloudCall.isConnected()) {
                        Log.d(TAG, "run: CloudCall.isConnected");
                    } else {
                        Log.d(TAG, "run: CloudCall.isNotConnected");
                        String yzxToken = SPUtils.get().getString("yzxToken");
                        if (!TextUtils.isEmpty(yzxToken)) {
                            Log.d(TAG, "run: CloudCall.connect(yzxToken)");
                            CloudCall.connect(yzxToken);
                        } else {
                            Log.d(TAG, "run: yzxToken is null");
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Catching InterruptedException clears the flag. Setting it again lets the
                    // loop condition see it and exit, instead of sleeping another five minutes.
                    interrupt();
                }
            }
        }
    }

}
