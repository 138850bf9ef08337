/*
 * Keeps a directory of cached image files, on external storage when mounted and in the app's cache
 * dir otherwise, and maps each URL to a file there.
 */
package com.galtedex.call.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class ImageCache {

    private File cacheDir;

    public ImageCache(Context context) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory() + File.separator + "wewe"
                    + File.separator, "cache_image");
        }
        else {
            cacheDir = context.getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

    }

    public File getCacheFile(String url) {
        // The file name is the URL's hashCode, so URLs with equal hash codes share one file.
        String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);

        return f;
    }

    public void clearCache() {
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable.
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

}
