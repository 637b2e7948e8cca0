/*
 * Empties the app's internal cache, external cache and files directories depth-first while keeping
 * the three directories; the databases directory lies outside them and is untouched.
 */
package com.welmelor.app.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除应用数据（缓存和文件），数据库保留。
 */
public class CleanUtils {

    public static void cleanDataExceptDb(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        deleteChildren(context.getFilesDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            // This runs after the recursive call, so a directory is already empty when its delete
            // is tried; failed deletes are ignored.
            child.delete();
        }
    }
}
