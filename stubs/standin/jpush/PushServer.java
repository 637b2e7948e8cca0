// Stand-in for the JPush push cloud: sends a custom message or a notification to this app's JPush receiver when a test or a run asks.
package standin.jpush;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Nothing reaches a device that never called JPushInterface.init or that stopped push.
 */
public final class PushServer {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private PushServer() {
    }

    private static boolean reachable(Context context) {
        return !TextUtils.isEmpty(JPushInterface.getRegistrationID(context)) && !JPushInterface.isPushStopped(context);
    }

    /** Sends a custom message; false when the device can't be reached. */
    public static boolean sendMessage(Context context, String title, String message, String contentType, String extras) {
        if (!reachable(context)) return false;
        CustomMessage m = new CustomMessage();
        m.messageId = String.valueOf(NEXT_ID.getAndIncrement());
        m.title = title;
        m.message = message;
        m.contentType = contentType;
        m.extra = extras;
        context.sendBroadcast(JPushMessageReceiver.intent(context, JPushMessageReceiver.KIND_MESSAGE, m));
        return true;
    }

    /**
     * Sends a notification: the receiver hears it arrive and it shows in the status bar under tag
     * JPushMessageReceiver.NOTIFICATION_TAG; sending its content intent opens it.
     *
     * @return its notification id, or -1 when the device can't be reached
     */
    public static int sendNotification(Context context, String title, String content, String extras) {
        if (!reachable(context)) return -1;
        NotificationMessage m = new NotificationMessage();
        m.notificationId = NEXT_ID.getAndIncrement();
        m.msgId = String.valueOf(m.notificationId);
        m.notificationTitle = title;
        m.notificationContent = content;
        m.notificationExtras = extras;
        m.notificationAlertType = Notification.DEFAULT_ALL;
        context.sendBroadcast(JPushMessageReceiver.intent(context, JPushMessageReceiver.KIND_NOTIFICATION, m));
        return m.notificationId;
    }
}
