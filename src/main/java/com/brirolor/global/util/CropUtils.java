/*
 * Turns a Uri from a gallery or file picker into a filesystem path. It tries file Uris first, then
 * the three known document providers, then a direct MediaStore query for other content Uris. Any
 * case it cannot resolve returns null.
 */
package com.brirolor.global.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册、文件选择返回的 Uri 转为文件路径
 */
public class CropUtils {

    /**
     * 文件 Uri 的路径、媒体库或文档 Uri 对应的文件路径；找不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A file Uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest". For example, "primary:DCIM/a.jpg" splits
            // into ["primary", "DCIM/a.jpg"].
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped. "primary:DCIM/a.jpg" becomes the external
                    // storage directory plus "/DCIM/a.jpg", and other volumes give null.
                    return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                            ? android.os.Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    try {
                        // Download ids are numeric row ids appended to the public downloads Uri. A
                        // non-numeric id throws NumberFormatException and gives null.
                        return getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    // "video:17" queries the video table and "audio:17" the audio table. Any other
                    // type, such as "image:17", uses images, and in each case the _ID is 17.
                    Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // Other content Uris are queried directly for their data column.
        if ("content".equalsIgnoreCase(uri.getScheme())) return getDataColumn(context, uri, null, null);
        return null;
    }

    /**
     * Returns the DATA column of the first matching row. It returns null when there is no cursor,
     * no row, or a RuntimeException such as a missing column.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The cursor is closed on every path, including early returns and caught exceptions.
            if (cursor != null) cursor.close();
        }
    }
}
