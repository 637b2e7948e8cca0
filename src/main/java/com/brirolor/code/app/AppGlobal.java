package com.brirolor.code.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.joanzapata.iconify.IconFontDescriptor;
import com.joanzapata.iconify.Iconify;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's global settings, set once by the application:
 * AppGlobal.init(app).withApiHost(..).withThemeColor(..).withIcon(..).withPublicRESTFulParams(..).configure().
 */
public final class AppGlobal {
    private static final HashMap<Object, Object> CONFIGS = new HashMap<>();
    private static Context sContext;
    private static Handler sHandler;

    private AppGlobal() {
    }

    public static Configurator init(Context context) {
        sContext = context.getApplicationContext();
        return new Configurator();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /** A handler on the main thread. */
    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static Object getConfiguration(Object key) {
        synchronized (CONFIGS) {
            return CONFIGS.get(key);
        }
    }

    public static final class Configurator {
        private final HashMap<Object, Object> pending = new HashMap<>();

        private Configurator() {
        }

        /** Host that relative request urls are resolved against, e.g. "https://api.example/". */
        public Configurator withApiHost(String host) {
            pending.put(ConfigType.API_HOST, host);
            return this;
        }

        public Configurator withThemeColor(int color) {
            pending.put(ConfigType.THEME_COLOR, color);
            return this;
        }

        /** An icon font for the IconTextViews. */
        public Configurator withIcon(IconFontDescriptor descriptor) {
            Iconify.with(descriptor);
            return this;
        }

        /**
         * Parameters sent with every request that does not turn them off (isUsePublicParams(false)).
         * The map is read at each request, so later changes to it are sent.
         */
        public Configurator withPublicRESTFulParams(Map<String, ?> params) {
            pending.put(ConfigType.PUBLIC_PARAMS, params);
            return this;
        }

        public void configure() {
            synchronized (CONFIGS) {
                CONFIGS.putAll(pending);
            }
        }
    }
}
