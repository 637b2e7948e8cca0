/*
 * Singleton registry of loaders keyed by uri scheme, where the scheme is the text before the first
 * "://". Both methods are synchronized, so registration and lookups from the loader's worker
 * threads share the map.
 */
package com.gui.cycleviewpager.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 uri 的协议头（"banner://..." 中的 banner）登记和查找图片加载器
 */
public class LoaderManager {

    private static final LoaderManager INSTANCE = new LoaderManager();

    private final Map<String, Loader> mLoaders = new HashMap<>();

    public static LoaderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerLoader(String schema, Loader loader) {
        // A second registration for the same schema replaces the first.
        mLoaders.put(schema, loader);
    }

    /**
     * @return uri 协议头对应的加载器，没有登记时为 null
     */
    public synchronized Loader getLoader(String uri) {
        int index = uri.indexOf("://");
        return index < 0 ? null : mLoaders.get(uri.substring(0, index));
    }
}
