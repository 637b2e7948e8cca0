/*
 * Receives JPush callbacks and turns notifications and custom messages into JPushMsg objects for
 * the rest of the app. Arrived notifications are posted as sticky EventBus events. Opened
 * notifications go to pushIntent, which parses the JSON extras into PushExtras and starts an
 * activity chosen by its type string. Custom messages go to sendBroadcast, which parses the extras
 * into Extras and sends a refresh broadcast. Registration, alias results and dismissals are just
 * logged and handed to the superclass.
 */
package com.welmelor.app.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.cymenia.cloudparking.ui.activity.CPMsgTableListActivity;
import com.brirolor.global.JPushMsg;
import com.brirolor.global.entity.PushExtras;
import com.brirolor.global.okhttp.convert.JsonConvert;
import com.brirolor.smarthome.bean.AlarmJpushData;
import com.brirolor.smarthome.bean.CaptureJpushData;
import com.brirolor.smarthome.page.alarminfo.AlarmInfoListActivity;
import com.welmelor.app.activityh5.H5PushActivity;
import com.welmelor.app.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class JPushReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPushReceiver";

    private static long lastTime;

    private static String mRegId;

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.d(TAG, "onRegister: " + registrationId);
        super.onRegister(context, registrationId);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "onAliasOperatorResult: " + jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.d(TAG, "onNotifyMessageArrived: " + notificationMessage);
        JPushMsg jPushMsg = new JPushMsg();
        jPushMsg.setId(notificationMessage.msgId);
        jPushMsg.setTitle(notificationMessage.notificationTitle);
        jPushMsg.setContent(notificationMessage.notificationContent);
        jPushMsg.setExtras(notificationMessage.notificationExtras);
        // The numeric alert type is stored as text because JPushMsg takes a String type.
        jPushMsg.setType(String.valueOf(notificationMessage.notificationAlertType));
        jPushMsg.setNotificationId(notificationMessage.notificationId);
        jPushMsg.setFileHtml(null);
        jPushMsg.setFiles(null);
        Log.i(TAG, "通知消息 " + jPushMsg.toString());
        // A sticky post keeps this event so a subscriber that registers later still receives the
        // latest notification.
        EventBus.getDefault().postSticky(jPushMsg);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "onNotifyMessageOpened: " + notificationMessage);
        // Unlike the arrival path, no type is set here, because pushIntent reads only the extras.
        JPushMsg jPushMsg = new JPushMsg();
        jPushMsg.setId(notificationMessage.msgId);
        jPushMsg.setTitle(notificationMessage.notificationTitle);
        jPushMsg.setContent(notificationMessage.notificationContent);
        jPushMsg.setExtras(notificationMessage.notificationExtras);
        jPushMsg.setNotificationId(notificationMessage.notificationId);
        pushIntent(context, jPushMsg);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "onNotifyMessageDismiss: " + notificationMessage);
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d(TAG, "onMessage: " + customMessage);
        JPushMsg jPushMsg = new JPushMsg();
        jPushMsg.setId(customMessage.messageId);
        jPushMsg.setTitle(customMessage.title);
        jPushMsg.setContent(customMessage.message);
        jPushMsg.setExtras(customMessage.extra);
        jPushMsg.setType(customMessage.contentType);
        jPushMsg.setFile(null);
        Log.i(TAG, "自定义消息 " + jPushMsg.toString());
        sendBroadcast(context, jPushMsg, false);
    }


    private void pushIntent(Context context, JPushMsg msg) {
        // Nothing happens for a null message or empty extras, so a notification opened without
        // extras opens no screen.
        if (msg == null || TextUtils.isEmpty(msg.getExtras())) return;

        PushExtras extras = JsonConvert.fromJson(msg.getExtras(), PushExtras.class);
        // The switch below compares strings and would throw on a null type, hence this guard.
        if (extras == null || extras.getType() == null) return;

        switch (extras.getType()) {
            // 云停车消息类型
            case "0":
            // Types "0" through "8" all open the same list screen, which receives the raw type
            // under "type"; for example "3" arrives as "3".
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
                // The context here is a receiver context rather than an Activity, and Android
                // requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                context.startActivity(new Intent(context, CPMsgTableListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("type", extras.getType()));
                break;
            // The data field is itself JSON and is parsed again; if that gives null, no screen
            // opens. Otherwise its id and the type go to the alarm list screen.
            case "catchPhoto": {
//                      智能组件抓拍推送
                CaptureJpushData data = JsonConvert.fromJson(extras.getData(), CaptureJpushData.class);
                if (data == null) break;
                context.startActivity(
                        AlarmInfoListActivity.newInstance(context, data.getId(), extras.getType())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            // Same flow as catchPhoto, but the alarm payload's epNum is passed instead of an id.
            case "deviceAlarm": {
//                  智能组件告警推送
                AlarmJpushData data = JsonConvert.fromJson(extras.getData(), AlarmJpushData.class);
                if (data == null) break;
                context.startActivity(
                        AlarmInfoListActivity.newInstance(context, data.getEpNum(), extras.getType())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case "td":
//                      推送H5
                String url = extras.getUrl();
                // The url must be non-null and contain "http" anywhere in it; it is passed through
                // Utils.getH5Url before being sent as the "url" extra.
                if (url != null && url.contains("http")) {
                    context.startActivity(new Intent(context, H5PushActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("url", Utils.getH5Url(url)));
                }
                break;
            // Unrecognised types are ignored and no screen opens.
            default:
                break;
        }
    }

    void sendBroadcast(Context context, JPushMsg message, boolean isOpenMsg) {
        if (message == null) return;

        // Malformed JSON makes Gson throw JsonSyntaxException; a null result skips the copy and
        // the broadcast.
        Extras extras = new Gson().fromJson(message.getExtras(), Extras.class);
        if (extras != null) {
            // The message's own id, title and content replace any values the JSON extras carried
            // under those keys.
            extras.setId(message.getId());
            extras.setTitle(message.getTitle());
            extras.setContent(message.getContent());
            extras.getAction();

            // onMessage passes false, so each custom message whose extras parse triggers the
            // refresh.
            if (!isOpenMsg) {
                // The broadcast carries only the action string, so receivers must reload the data
                // themselves.
                context.sendBroadcast(new Intent("com.brirolor.cp.msg.refresh"));
            }
        }
    }
}
