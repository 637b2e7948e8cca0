// Stand-in for the JPush client API: keeps the registration id and the stopped state on the device; pushes come from standin.jpush.PushServer to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REG_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stand-in keeps no debug log of its own. */
    public static void setDebugMode(boolean debug) {
    }

    /** Registers this device once (a new random id) and tells the receiver its id. */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (TextUtils.isEmpty(id)) {
            id = String.format(Locale.US, "%016x", new SecureRandom().nextLong());
            prefs(context).edit().putString(KEY_REG_ID, id).apply();
        }
        context.sendBroadcast(JPushMessageReceiver.intent(context, JPushMessageReceiver.KIND_REGISTER, id));
    }

    /** "" until {@link #init(Context)}. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void clearAllNotifications(Context context) {
        JPushMessageReceiver.cancelAll(context);
    }

    /** The alias and tags are set: the callback (on the main looper) and the receiver hear code 0. */
    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        final Set<String> kept = tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(tags);
        JPushMessage message = new JPushMessage();
        message.alias = alias;
        message.tags = kept;
        context.sendBroadcast(JPushMessageReceiver.intent(context, JPushMessageReceiver.KIND_ALIAS, message));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, kept);
                }
            });
        }
    }
}
