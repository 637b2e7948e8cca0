package com.brirolor.code.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath();

    private FileUtil() {
    }

    public static boolean createDir(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * Writes data to dir/name.ext (a null name takes the current time in ms) in pieces of len
     * bytes (all at once when len is 0 or less), telling the bytes written after each piece.
     *
     * @return the file written, or null when it failed
     */
    public static File writeToDisk(byte[] data, String dir, String name, String ext, int len, WriteToDiskCallBack callBack) {
        createDir(dir);
        String fileName = (name != null ? name : String.valueOf(System.currentTimeMillis()))
                + (ext != null ? "." + ext : "");
        File file = new File(dir, fileName);
        int piece = len > 0 ? len : Math.max(data.length, 1);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int done = 0; done < data.length; ) {
                int n = Math.min(piece, data.length - done);
                out.write(data, done, n);
                done += n;
                if (callBack != null) {
                    callBack.onProgressUpdate(done);
                }
            }
            return file;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "writeToDisk " + file + ": " + e);
            return null;
        }
    }

    public interface WriteToDiskCallBack {
        void onProgressUpdate(int updateSize);
    }
}
