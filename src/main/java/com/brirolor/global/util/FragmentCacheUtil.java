/*
 * Keeps fragment lists in a static SparseArray keyed by shop id for the life of the process, to be
 * stored, tested, dropped and logged by shop id.
 */
package com.brirolor.global.util;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.brirolor.code.utils.LogUtil;

import java.util.List;

/**
 * Fragment缓存工具类
 */

public class FragmentCacheUtil {

    private static SparseArray<List<? extends Fragment>> fragmentCaches = new SparseArray<>();

    public static void cacheFragmentList(int shopId, List<? extends Fragment> list) {
        // Putting again under the same id replaces the earlier list; a null list leaves checkCache
        // false.
        fragmentCaches.put(shopId, list);
    }

    public static boolean checkCache(int shopId) {
        return fragmentCaches.get(shopId) != null;
    }

    public static void removeFragmentListCache(int shopId) {
        fragmentCaches.remove(shopId);
    }

    public static void check() {
        LogUtil.d("TAGTAG", "check: " + fragmentCaches);
    }

}
