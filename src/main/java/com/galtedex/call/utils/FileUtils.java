/*
 * Resolves a base path on external storage once, at class load, and builds or creates directories
 * beneath it.
 */
package com.galtedex.call.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    public static String sdcardPath;

    private static String TAG = "FileUtils";

    static {
        sdcardPath = "/mnt/sdcard/";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static File getOrCreateDir(String path) {
        File file = new File(sdcardPath + path + File.separator);
        if (!file.exists()) {
            // mkdir makes only the last directory, so a nested path needs its parent to exist.
            file.mkdir();
        }
        return file;
    }


}
