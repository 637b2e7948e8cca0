// Stand-in for JPush's receiver base class: turns the stand-in's broadcasts (from JPushInterface and standin.jpush.PushServer) into the callbacks below; shows notifications in the status bar.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import java.io.Serializable;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * The app's subclass is registered in the manifest for {@link #ACTION}.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /** The broadcast action this stand-in delivers with. */
    public static final String ACTION = "cn.jpush.android.standin.RECEIVE";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_ALIAS = "alias";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION = "notification";
    private static final String KIND_OPENED = "opened";
    private static final String KIND_DISMISSED = "dismissed";
    private static final String EXTRA_KIND = "kind";
    private static final String EXTRA_PAYLOAD = "payload";
    /** Tag of the notifications this stand-in shows. */
    public static final String NOTIFICATION_TAG = "jpush";
    private static final String CHANNEL = "jpush";

    /** A broadcast to this app's receiver: {@code payload} is a registration id, a JPushMessage, a CustomMessage or a NotificationMessage. */
    public static Intent intent(Context context, String kind, Serializable payload) {
        return new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, kind).putExtra(EXTRA_PAYLOAD, payload);
    }

    /** Cancels the notifications this stand-in shows. */
    public static void cancelAll(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if (NOTIFICATION_TAG.equals(n.getTag())) nm.cancel(n.getTag(), n.getId());
        }
    }

    /**
     * Unlike JPush, whose SDK delivers through its own intents, this stub acts only on broadcasts
     * that carry its kind and payload extras; a broadcast missing either, or with an unknown kind,
     * reaches no callback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        Serializable payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if (kind == null || payload == null) return;
        switch (kind) {
            case KIND_REGISTER:
                onRegister(context, (String) payload);
                break;
            case KIND_ALIAS:
                onAliasOperatorResult(context, (JPushMessage) payload);
                break;
            case KIND_MESSAGE:
                onMessage(context, (CustomMessage) payload);
                break;
            case KIND_NOTIFICATION:
                // Here the receiver itself posts the notification, tagged jpush, before
                // onNotifyMessageArrived, whereas JPush posts notifications from its own SDK code;
                // tapping it later cancels it and calls onNotifyMessageOpened, and swiping it away
                // calls onNotifyMessageDismiss.
                show(context, (NotificationMessage) payload);
                onNotifyMessageArrived(context, (NotificationMessage) payload);
                break;
            case KIND_OPENED:
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(NOTIFICATION_TAG, ((NotificationMessage) payload).notificationId);
                onNotifyMessageOpened(context, (NotificationMessage) payload);
                break;
            case KIND_DISMISSED:
                onNotifyMessageDismiss(context, (NotificationMessage) payload);
                break;
            default:
                break;
        }
    }

    /** Shows the notification; tapping it delivers "opened", swiping it away "dismissed". */
    private static void show(Context context, NotificationMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        Notification notification = builder
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setDefaults(message.notificationAlertType)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, 2 * message.notificationId,
                        intent(context, KIND_OPENED, message), flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, 2 * message.notificationId + 1,
                        intent(context, KIND_DISMISSED, message), flags))
                .build();
        nm.notify(NOTIFICATION_TAG, message.notificationId, notification);
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }
}
