/*
 * Builds a file path inside a StorageManager cache directory and creates its parent directories,
 * so the caller can create the file directly.
 */
package com.netease.nimlib.util.cache;

import android.text.TextUtils;

import java.io.File;

public final class CachePathUtils {
    /**
     * 根据文件名和类型生成缓存路径，并创建其父目录
     *
     * @param url      缓存文件名
     * @param cacheDir 类型
     * @return 缓存路径
     */
    public static String getCachePath(String url, CacheDir cacheDir) {
        String path = StorageManager.getInstance().getFilePath(url, cacheDir, false);

        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path).getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
        } else {
            // Callers get null rather than an empty string.
            path = null;
        }
        return path;
    }

}
