/*
 * Application class that sets up process-wide services. onCreate stores the static instance and
 * runs the early setup: session caches, global API config, fragment library, crash handler,
 * database, HTTP client and logging. initSDK runs apart from onCreate and does the remaining
 * setup: third-party SDKs, service, WebView core and the native SDK. Native callbacks come in
 * through onJniNotify, which forwards them to the IHandlerLikeNotify last registered with
 * setCurrentNotify. The static initializer loads the native libraries when the class is first
 * loaded.
 */
package com.welmelor.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dratelor.AppConsts;
import com.dratelor.CommonUtil;
import com.dratelor.JniUtil;
import com.brirolor.smarthome.base.IHandlerLikeNotify;
import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.db.BaseDatabase;
import com.brirolor.db.DatabaseConfig;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.global.Config;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.icon.MIconModule;
import com.brirolor.global.okhttp.OkGo;
import com.brirolor.global.okhttp.model.HttpParams;
import com.brirolor.global.util.AppUtils;
import com.brirolor.smarthome.SmartHomeConfig;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.welmelor.app.service.TcService;
import com.welmelor.app.utils.CrashHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import me.yokeyword.fragmentation.Fragmentation;

import timber.log.Timber;

public class MyApplication extends Application implements IHandlerLikeNotify {
    private static final String TAG = "MyApplication";
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    /**
     * Target of onJniNotify. It is replaced by setCurrentNotify and reset to null in initSDK, so
     * native callbacks are only logged until a handler registers again.
     */
    private IHandlerLikeNotify currentNotify;

    public static MyApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that getInstance is non-null for the rest of
        // onCreate.
        instance = this;
        //SessionCache 初始化
        SessionCache.init(this);
        //使用base包里面的 地址 做更新
        initGlobal(Config.BASE_URL);
        Fragmentation.builder()
                .debug(true)
                .install();
        //崩溃日志  写入文件
        CrashHandler.getInstance().init(getApplicationContext());
        //SessionCache 初始化
        com.brirolor.mobileapi.utils.SessionCache.init(this);
        // Runs after SessionCache.init, since get() is used on the cache that init set up.
        SessionCache.get().setVersionCode(AppUtils.getVersionCode(this));
        //数据库初始化
        initHaiNaDatabase(this);
        //网络初始化
        initOkHttp();
        //Log日志输出
        initTimber();
    }

    /***
     * 执行一些初始化
     */
    public void initSDK() {
        //区域SDK初始化
        initSmartHomeSdk();
        //腾讯Bugly 用户反馈提交
        initBugly();
        //推送注册
        initJPush();
        //美化图片框架 初始化
        initFresco();
        //service 初始化
        initService();
        //X5内核 初始化
        initX5Webview();
        //清空当前回调
        currentNotify = null;
        //sdk初始化
        initJni();
    }

    /**
     * 初始化区域sdk
     */
    private void initSmartHomeSdk() {
        AreaNetClient.init(this, 7800, 10000L);
    }

    @Override
    public void setCurrentNotify(IHandlerLikeNotify currentNotify) {
        this.currentNotify = currentNotify;
    }

    public IHandlerLikeNotify getCurrentNotify() {
        return currentNotify;
    }

    /**
     * 虚函数，用于客户端的回调
     */
    @Override
    public void
    onNotify(int fromId, int what, int arg1, Object obj) {
    }

    /**
     * 虚函数，用于客户端的回调
     */
    public synchronized void onJniNotify(int what, int arg1, int arg2, Object obj) {
        // The arguments shift by one place: what becomes fromId, arg1 becomes what, arg2 becomes
        // arg1, and obj stays obj. For example, onJniNotify(5, 1, 0, x) calls onNotify(5, 1, 0,
        // x). With no handler the callback is dropped and an error is logged. Only this method is
        // synchronized; setCurrentNotify is not.
        if (currentNotify != null) {
            currentNotify.onNotify(what, arg1, arg2, obj);
        } else {
            Log.e(TAG, "currentNotify is null!");
        }
    }

    public void initGlobal(String api) {
        Log.i("lmy", "初始化U家 baseUrl " + api);
        // Builds the global config from the given host, the theme color resource, the icon module
        // and SmartHomeConfig's public parameters; configure() applies it.
        AppGlobal
                .init(this)
                .withApiHost(api)
                .withThemeColor(getResources().getColor(R.color.themeColor))
                .withIcon(new MIconModule())
                .withPublicRESTFulParams(SmartHomeConfig.getPublicParams())
                .configure();
    }

    static {
        // Runs when the class is initialized, before onCreate. If a library is missing, an
        // UnsatisfiedLinkError stops the process from starting.
        System.loadLibrary("alu");
        System.loadLibrary("nplayer");
        System.loadLibrary("play");
    }

    /**
     * 初始化Timber
     */
    private void initTimber() {
        // DebugTree tags each log line with the calling class name. Here it is planted in every
        // build.
        Timber.plant(new Timber.DebugTree());
    }

    /**
     * 初始化Fresco
     */
    private void initFresco() {
        Fresco.initialize(this);
    }

    /**
     * 初始化X5内核
     */
    private void initX5Webview() {
        // Lets the X5 core download over mobile data as well as Wi-Fi. Both callbacks below only
        // log.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean ready) {
                Timber.d("onViewInitFinished: " + ready);
            }

            @Override
            public void onCoreInitFinished() {
                Timber.d("onCoreInitFinished: ");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * 初始化数据库
     *
     * @param context
     */
    private void initHaiNaDatabase(Context context) {
        // The database file is opened at version 43. When the stored version is lower, this
        // listener only logs the old and new versions and makes no schema change itself.
        DatabaseConfig databaseConfig = DatabaseConfig.builder()
                .setDbName("hainadatabase.db")
                .setDbVersion(43)
                .setOnSQLiteUpgradeListener(new DatabaseConfig.OnSQLiteUpgradeListener() {
                    @Override
                    public void onUpgrade(BaseDatabase baseDatabase, int oldVersion, int newVersion) {
                        Log.i(getClass().getSimpleName(), "DB onUpgrade oldVersion : " + oldVersion + " , newVersion : " + newVersion);
                    }
                });
        SQLiteBasics.get()
                .init(context, databaseConfig);
    }

    /**
     * 初始化 Bugly腾讯bugly 用户反馈 提交信息
     */
    private void initBugly() {

        Beta.initDelay = 0;//启动后多少毫秒弹出
        Beta.autoCheckUpgrade = false;//手动检查是否有新得版本信息
        //腾讯bug 版本更新 判断 处理逻辑
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel("4.0Version_HaiNa2.5_Uji");
        // Crash reports are uploaded only from the main process, whose name equals the package
        // name, or when the name could not be read (null).
        strategy.setUploadProcess(processName == null || processName.equals(getPackageName()));
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);

    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // For pid 1234 this reads /proc/1234/cmdline. That file is NUL-separated, and trim()
            // strips the trailing NUL characters because they are at or below the space character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading throws; the reader is closed in finally either way, so a read
        // error yields null.
        return null;
    }

    /**
     * 初始化服务
     */
    private void initService() {
        try {
            // A SecurityException from starting the service is printed and swallowed, so initSDK
            // goes on to the X5 and native setup.
            AppUtils.startService(this, new Intent(this, TcService.class));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化极光推送
     */
    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 初始化jni
     */
    private void initJni() {
        // The log, capture, video and download directories are created before JniUtil.initSDK,
        // which is given LOG_PATH.
        CommonUtil.createDirectory(AppConsts.LOG_PATH);
        CommonUtil.createDirectory(AppConsts.CAPTURE_PATH);
        CommonUtil.createDirectory(AppConsts.VIDEO_PATH);
        CommonUtil.createDirectory(AppConsts.DOWNLOAD_PATH);

        try {
            // An IOException here is only printed, so a native SDK that failed to start is not
            // reported to callers.
            JniUtil.initSDK(this, AppConsts.LOG_PATH, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化OkHttp
     */
    private void initOkHttp() {
        OkGo.init(this);
        HttpParams params = new HttpParams();
        //所有的 get 请求带的公共参数
        params.put("app", "4", new boolean[0]);
        // Every GET request carries the parameter app=4, is retried once on failure and is logged
        // under the tag okhttp.
        OkGo.get().debug("okhttp", true).setRetryCount(1).addCommonParams(params);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must run here, before onCreate, so that classes in the secondary dex
        // files can be loaded during setup.
        super.attachBaseContext(base);
        // 分包操作
        MultiDex.install(this);
    }
}
