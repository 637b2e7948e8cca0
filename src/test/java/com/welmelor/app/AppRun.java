package com.welmelor.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.call.CloudCall;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.ui.topbar.MToolBar;
import com.brirolor.global.Config;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.okhttp.OkGo;
import com.brirolor.global.util.AppManager;
import com.brirolor.global.util.SPUtils;
import com.brirolor.global.zxing.CaptureActivity;
import com.brirolor.http.HttpClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welmelor.app.page.main.MainActivity;
import com.welmelor.app.page.main.MainFragment;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import standin.cloud.CloudServer;
import standin.cloudcall.Switchboard;
import standin.v1gateway.V1GatewayHost;
import standin.v2gateway.V2Gateway;
import standin.v2gateway.V2GatewayDiscovery;

import static org.robolectric.Shadows.shadowOf;

/**
 * The job tests' shared fixture: the stand-ins, the app run from its launcher as Android would run it,
 * and small helpers. A Robolectric test uses it as a rule:
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * public class SomeTest {
 *     &#64;Rule public final AppRun app = new AppRun();
 *
 *     &#64;Test public void something() {
 *         app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);   // launcher → consent → login → MainActivity
 *         app.tab("我的");                                      // a bottom-bar tab, by its name
 *         app.click("设置");                                    // a visible view, by its text
 *         assertEquals("...", app.toast());
 *     }
 * }
 * </pre>
 * Before each test: a fresh cloud stand-in (seed.json; {@code CloudServer.data()} holds what the app
 * sent), an empty call switchboard, the manifest's permissions granted (a user who said yes). After it:
 * every activity and service destroyed, the SDKs stopped (V1 gateway SDK's UDP socket, Fresco), the
 * cloud stopped, so the next test in this JVM starts clean.
 * <p>
 * The host's part: an activity or service the app starts (by class or by action) is created as
 * Android would, the one it covers is paused and stopped, a finished one is destroyed and its result
 * handed to the activity that started it for a result; a system action no activity of the app handles
 * goes to another app ({@link #otherApps()}). {@link #idle()} runs the main looper, follows
 * those starts, runs the frames a pager scrolls to its page on, and waits for the app's HTTP calls,
 * until the app settles; it lets the clock run on to
 * tasks due within {@value #HORIZON_MS} ms (delayed starts, count-downs), at most {@value #BUDGET_MS}
 * ms a call. Every helper that acts ends with {@link #idle()}.
 */
public class AppRun extends ExternalResource {

    /** Seeded accounts (stubs/standin/cloud/seed.json, "account"). */
    public static final String RESIDENT = "13800000001", RESIDENT_PWD = "123456";
    public static final String RESIDENT_5K = "13800000005", RESIDENT_5K_PWD = "555555";
    /** A community account the data centre doesn't know (logs in without a token; community 102). */
    public static final String RESIDENT_OLD = "13800000007", RESIDENT_OLD_PWD = "777777";
    public static final String GUARD = "guard01", GUARD_PWD = "654321";
    /** An old account of the public/private cloud, unknown to the community API. */
    public static final String OLD = "13900000002", OLD_PWD = "abc123";
    /** An old account linked to {@link #RESIDENT} (its third account): both clouds' sessions at once. */
    public static final String LINKED = "13900000003", LINKED_PWD = "def456";

    /** The hosts the app starts with (TestActivity changes them). */
    private static final String API_HOST = Config.BASE_URL, WEB_HOST = Config.H5BASE_URL;

    private static final long HORIZON_MS = 2500;
    private static final long BUDGET_MS = 10000;
    private static final long WAIT_MS = 20000;

    private static final class Started {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        boolean stopped;

        Started(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final List<Started> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final List<Activity> kept = new ArrayList<>();
    private final List<Intent> otherApps = new ArrayList<>();
    /** Stand-ins started for this test, stopped after it. */
    private final List<Closeable> closeAfter = new ArrayList<>();

    @Override
    protected void before() {
        CloudServer.stop();
        CloudServer.start();
        Switchboard.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Android always gives an app its native library folder (Fresco's SoLoader reads it).
        File lib = new File(app.getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        // A device's shared storage stays in one place (the app reads its path once: Constants.DOWNLOAD_PATH).
        File external = new File("target/standin/external-storage").getAbsoluteFile();
        external.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void after() {
        try {
            for (int i = activities.size() - 1; i >= 0; i--) {
                destroy(activities.get(i));
            }
            activities.clear();
            for (ServiceController<? extends Service> service : services.values()) {
                service.destroy();
            }
            services.clear();
            AreaNetClient.stop();
            Fresco.shutDown();
            CloudCall.uninit();
            endProcess();
            CloudServer.stop();
        } finally {
            // the LAN stand-ins (a namespace, a process) go even when the app did not stop cleanly
            for (int i = closeAfter.size() - 1; i >= 0; i--) {
                try {
                    closeAfter.get(i).close();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            closeAfter.clear();
        }
    }

    /**
     * The app's process ends with its test: what the app keeps in static memory, tied to this test's
     * Application and storage, goes (the next test of the JVM runs a new Application).
     */
    private static void endProcess() {
        clear(com.brirolor.mobileapi.utils.SessionCache.class, null, "mSessionCache", "mPreferences");
        clear(SPUtils.class, null, "instance");
        clear(SessionCache.class, SessionCache.get(), "account", "accessToken", "idnName", "userInfo");
        ((List<?>) get(AppManager.class, AppManager.getInstance(), "activityStack")).clear();
        clear(RestClient.class, null, "sWatchingActivities");
        Config.BASE_URL = API_HOST;
        Config.H5BASE_URL = WEB_HOST;
    }

    private static void clear(Class<?> type, Object owner, String... fields) {
        try {
            for (String name : fields) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(owner, field.getType() == boolean.class ? false : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- from the start ----------------

    /** Starts the app from the launcher's intent; returns the activity shown (SplashActivity). */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        idle();
        return current();
    }

    /** Launches and agrees to the privacy policy; returns the next screen (login). */
    public Activity consent() {
        launch();
        click("确定");
        return current();
    }

    /** From the launcher: consent, then log in as a resident on the login screen. */
    public MainActivity loginAs(String account, String password) {
        consent();
        login(account, password);
        Activity main = current();
        if (!(main instanceof MainActivity)) {
            throw new AssertionError("log-in of " + account + " ended on " + main + ", toast: " + toast());
        }
        return (MainActivity) main;
    }

    /** On the login screen: types the account and password, ticks the agreement, taps log in. */
    public void login(String account, String password) {
        type(R.id.et_login_name, account);
        type(R.id.et_login_pwd, password);
        CheckBox agree = current().findViewById(R.id.ckb_agree);
        agree.setChecked(true);
        clickView(current().findViewById(R.id.btn_login));
    }

    /** Opens an activity from the current one, as the app would (screens that nothing opens). */
    public Activity open(Intent intent) {
        Activity top = current();
        (top != null ? top : RuntimeEnvironment.getApplication()).startActivity(
                top != null ? intent : intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        idle();
        return current();
    }

    // ---------------- what is shown ----------------

    /**
     * Leaves this activity undestroyed when the test ends, as the end of a process does: for one whose
     * onDestroy ends the process (the camera SDK's menu, JVMainActivity, calls System.exit).
     */
    public void keep(Activity activity) {
        kept.add(activity);
    }

    /** The activity on top (resumed), or null. */
    public Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).controller.get();
    }

    /** The showing dialog on top, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The text of the latest toast, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast with this text has shown in this test (a later toast may have covered it). */
    public boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** A shown view whose text is {@code text}: in the showing pop-up first, then the top dialog, then the top activity. */
    public TextView find(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView found = popup == null || !popup.isShowing() ? null : find(popup.getContentView(), text);
        Dialog dialog = dialog();
        found = found != null || dialog == null ? found : find(dialog.getWindow().getDecorView(), text);
        if (found == null && current() != null) {
            found = find(current().getWindow().getDecorView(), text);
        }
        return found;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && seen(view)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown in the top dialog and the top activity (for messages and the start command). */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            texts(current().getWindow().getDecorView(), texts);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void texts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && seen(view)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Whether a user can see this view: shown, laid out with a size, and inside its window, where a
     * scrolling parent (ScrollView and the like) can bring it into view. Lists show only their rows on screen.
     */
    public static boolean seen(View view) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        View child = view;
        while (child.getParent() instanceof View) {
            View parent = (View) child.getParent();
            rect.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
            if (parent instanceof ScrollView || parent instanceof NestedScrollView) {
                rect.offset(0, rect.top < 0 ? -rect.top : Math.min(0, parent.getHeight() - rect.bottom));
            } else if (parent instanceof HorizontalScrollView) {
                rect.offset(rect.left < 0 ? -rect.left : Math.min(0, parent.getWidth() - rect.right), 0);
            }
            if (!rect.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                return false;
            }
            child = parent;
        }
        return true;
    }

    /** What the app handed to other apps (an installer, the dialer, a browser), in order. */
    public List<Intent> otherApps() {
        return otherApps;
    }

    // ---------------- acting ----------------

    /** Clicks the shown view with this text (or the clickable parent it lies in, or its row of a list). */
    public void click(String text) {
        clickShown(find(text), text);
    }

    /** Clicks the shown view with this text inside root (when a page under it shows the same text). */
    public void click(View root, String text) {
        clickShown(find(root, text), text);
    }

    private void clickShown(View view, String text) {
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on " + current() + ": " + texts());
        }
        View item = view;
        while (!view.isClickable() && view.getParent() instanceof View) {
            item = view;
            view = (View) view.getParent();
        }
        if (view instanceof AdapterView) {
            // a row of a list: the list reports the row
            item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()), true);
            AdapterView<?> list = (AdapterView<?>) view;
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
            idle();
            return;
        }
        clickView(view);
    }

    /** Clicks the row showing this text in a list (a ListView and the like, which listen to rows, not clicks). */
    public void clickItem(String text) {
        View row = find(text);
        if (row == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on " + current() + ": " + texts());
        }
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
            throw new AssertionError("nothing listens to rows of " + list);
        }
        idle();
    }

    public void clickView(View view) {
        if (!seen(view)) {
            throw new AssertionError("a user can't see " + view + " on " + current() + ": " + texts());
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (!view.performClick()) {
            throw new AssertionError("nothing listens to clicks on " + view);
        }
        idle();
    }

    /** Taps the right button of the tool bar with this title. */
    public void toolbarRight(String title) {
        View view = find(title);
        while (!(view instanceof MToolBar)) {
            view = (View) view.getParent();
        }
        clickView(((MToolBar) view).getRightBtn());
    }

    /** The tool bar of the page shown on top. */
    public MToolBar toolbar() {
        MToolBar[] found = new MToolBar[1];
        toolbar(current().getWindow().getDecorView(), found);
        return found[0];
    }

    private static void toolbar(View view, MToolBar[] found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof MToolBar) {
            found[0] = (MToolBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                toolbar(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The code scanner on top (CaptureActivity) sees a QR code of this text. */
    public void scan(String text) throws Exception {
        CaptureActivity scanner = (CaptureActivity) current();
        SurfaceView preview = scanner.findViewById(com.brirolor.global.R.id.global_capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        int w = 640, h = 480;
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    frame[(y + 90) * w + x + 170] = 0;
                }
            }
        }
        scanner.onPreviewFrame(frame, null);
        idle();
    }

    /** Types into a field of the top activity (or of the top dialog). */
    public void type(int id, String text) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view == null) {
            view = current().findViewById(id);
        }
        if (!seen(view)) {
            throw new AssertionError("a user can't see the field " + view + " on " + current() + ": " + texts());
        }
        ((TextView) view).setText(text);
        idle();
    }

    // ---------------- the main screen ----------------

    /** The main screen's root page. */
    public MainFragment mainFragment() {
        for (Fragment fragment : ((MainActivity) current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) {
                return (MainFragment) fragment;
            }
        }
        throw new AssertionError("no MainFragment on " + current());
    }

    /** The names of the shown bottom-bar tabs, in order. */
    public List<String> tabs() {
        LinearLayout bar = mainFragment().getView().findViewById(R.id.ll_main_bottom);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE && tab instanceof LinearLayout) {
                names.add(((TextView) ((LinearLayout) tab).getChildAt(1)).getText().toString());
            }
        }
        return names;
    }

    /** Taps the bottom-bar tab of this name; returns the page it shows. */
    public Fragment tab(String name) {
        LinearLayout bar = mainFragment().getView().findViewById(R.id.ll_main_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE && tab instanceof LinearLayout
                    && name.equals(((TextView) ((LinearLayout) tab).getChildAt(1)).getText().toString())) {
                tab.performClick();
                idle();
                return page();
            }
        }
        throw new AssertionError("no tab " + name + " in " + tabs());
    }

    /** The page the main screen shows now. */
    public Fragment page() {
        ViewPager pager = mainFragment().getView().findViewById(R.id.viewpager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    // ---------------- the stand-ins ----------------

    /**
     * The phone on Wi-Fi with the V1 gateway stand-in on its LAN (seed number 0123456789ABCDEF, password
     * 123456): {@link V1GatewayHost} (a namespace of its own, reached over wlan0), removed after the test.
     * Not together with {@link #lanV2Gateway()}.
     */
    public void lanV1Gateway() throws Exception {
        closeAfter.add(V1GatewayHost.start());
        wifi();
    }

    /**
     * The phone on Wi-Fi with the V2 gateway stand-in on its LAN: {@link V2Gateway} on TCP 9887 here and
     * its UDP side ({@link V2GatewayDiscovery}) in a namespace of its own, answering searches with this
     * host's address; both stopped after the test. Not together with {@link #lanV1Gateway()}.
     */
    public void lanV2Gateway() throws Exception {
        V2Gateway gateway = V2Gateway.start(9887);
        closeAfter.add(gateway::stop);
        closeAfter.add(V2GatewayDiscovery.startInNamespace(V2GatewayDiscovery.HOST_ADDRESS, gateway.getPort()));
        wifi();
    }

    /** The phone's active network is Wi-Fi (a LAN gateway is looked for only then). */
    public void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The last SMS code the cloud sent to this mobile (what its owner reads on the phone). */
    public String smsCode(String mobile) {
        return CloudServer.data().getJSONObject("account").getJSONObject("sms").getString(mobile);
    }

    /** Answers the activity's last permission prompt as the user would: everything granted, or everything refused. */
    public void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
    }

    // ---------------- the host ----------------

    /** Runs the app until it settles (see the class comment). */
    public void idle() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long start = SystemClock.uptimeMillis();
        long deadline = System.currentTimeMillis() + WAIT_MS;
        int quiet = 0;
        while (quiet < 4) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not settle in " + WAIT_MS + " ms on " + current());
            }
            looper.idle();
            boolean moved = follow();
            moved |= frames();
            if (moved || !looper.isIdle() || busy()) {
                quiet = 0;
                pause();
                continue;
            }
            long next = looper.getNextScheduledTaskTime().toMillis();
            long now = SystemClock.uptimeMillis();
            if (next > 0 && next - now <= HORIZON_MS && now - start < BUDGET_MS) {
                looper.idleFor(Duration.ofMillis(Math.max(next - now, 1)));
                quiet = 0;
                continue;
            }
            quiet++;
            pause();
        }
    }

    /**
     * Runs the app until {@code shown} holds, at most {@value #WAIT_MS} ms: for answers that come
     * over a gateway's LAN (UDP, TCP), which {@link #idle()} does not wait for.
     */
    public void until(BooleanSupplier shown) {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        idle();
        while (!shown.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("not shown in " + WAIT_MS + " ms on " + current() + ": " + texts() + ", toast: " + toast());
            }
            pause();
            idle();
        }
    }

    /**
     * Lets {@code ms} pass on the wall clock and the app's clock alike, then settles: for LAN
     * exchanges timed by the app's clock (a search that collects the answers that come in ms).
     */
    public void pass(long ms) {
        for (long passed = 0; passed < ms; passed += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        idle();
    }

    /** Lets the app's clock run on by {@code ms} (count-downs, delayed tasks), then settles. */
    public void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    private static void pause() {
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether one of the app's HTTP clients has a call in flight. */
    private static boolean busy() {
        return running(OkGo.get().getOkHttpClient()) || running(get(HttpClient.class, null, "mOkHttpClient"))
                || running(get(RestClient.class, null, "sBaseClient"));
    }

    private static boolean running(Object client) {
        return client != null && ((OkHttpClient) client).dispatcher().runningCallsCount()
                + ((OkHttpClient) client).dispatcher().queuedCallsCount() > 0;
    }

    private static Object get(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screen's frames, which Robolectric does not draw: a pager told to change page (a tab tapped)
     * scrolls there frame by frame, in its computeScroll. True when a pager of the top activity moved.
     */
    private boolean frames() {
        return current() != null && frames(current().getWindow().getDecorView());
    }

    private static boolean frames(View view) {
        if (!view.isShown()) {
            return false;
        }
        boolean moved = false;
        if (view instanceof ViewPager) {
            int x = view.getScrollX();
            view.computeScroll();
            moved = view.getScrollX() != x;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                moved |= frames(((ViewGroup) view).getChildAt(i));
            }
        }
        return moved;
    }

    /** Creates what the app started, destroys what it finished; true when anything changed. */
    private boolean follow() {
        boolean moved = false;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<Runnable> results = new ArrayList<>();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Started s = activities.get(i);
            if (s.controller.get().isFinishing()) {
                activities.remove(i);
                destroy(s);
                if (s.requestCode >= 0 && s.caller != null && !s.caller.isFinishing()) {
                    ShadowActivity result = shadowOf(s.controller.get());
                    results.add(() -> shadowOf(s.caller).callOnActivityResult(s.requestCode, result.getResultCode(), result.getResultIntent()));
                }
                moved = true;
            }
        }
        ShadowActivity.IntentForResult next;
        while ((next = app.getNextStartedActivityForResult()) != null) {
            if (isOtherApps(next.intent)) {
                otherApps.add(next.intent);
                continue;
            }
            Class<? extends Activity> type = component(next.intent, true).asSubclass(Activity.class);
            Activity caller = current();
            Started top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            if (top != null && !top.stopped) {
                top.controller.pause();
            }
            Started started = new Started(Robolectric.buildActivity(type, next.intent), caller, next.requestCode);
            activities.add(started);
            started.controller.setup();
            if (top != null && !top.stopped) {
                top.controller.stop();
                top.stopped = true;
            }
            moved = true;
        }
        Started top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (top != null && top.stopped && !top.controller.get().isFinishing()) {
            // as on Android, a result comes after the caller's onRestart and onStart, before its onResume
            top.controller.restart();
            results.forEach(Runnable::run);
            top.controller.resume();
            top.stopped = false;
            moved = true;
        } else {
            results.forEach(Runnable::run);
        }
        Intent service;
        while ((service = app.getNextStartedService()) != null) {
            Class<? extends Service> type = component(service, false).asSubclass(Service.class);
            ServiceController<? extends Service> running = services.get(type.getName());
            if (running == null) {
                running = Robolectric.buildService(type, service).create();
                services.put(type.getName(), running);
            }
            running.withIntent(service).startCommand(0, services.size());
            moved = true;
        }
        return moved;
    }

    private void destroy(Started s) {
        ActivityController<? extends Activity> c = s.controller;
        if (kept.contains(c.get())) {
            return;
        }
        if (!s.stopped) {
            c.pause().stop();
        }
        c.destroy();
    }

    /** The system's actions (view, dial, pick, capture, crop…) that no activity of the app handles. */
    private static boolean isOtherApps(Intent intent) {
        String action = intent.getAction();
        return intent.getComponent() == null && action != null
                && (action.startsWith("android.") || action.startsWith("com.android."))
                && RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null;
    }

    /** The class an intent starts: its component, else what the manifest resolves its action to. */
    private static Class<?> component(Intent intent, boolean activity) {
        ComponentName name = intent.getComponent();
        if (name == null) {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            ResolveInfo info = activity ? pm.resolveActivity(intent, 0) : pm.resolveService(intent, 0);
            if (info == null) {
                throw new AssertionError("nothing in the manifest handles " + intent);
            }
            return load(activity ? info.activityInfo.name : info.serviceInfo.name);
        }
        return load(name.getClassName());
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the manifest names a missing class " + name, e);
        }
    }
}
