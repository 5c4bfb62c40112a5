/*
 * Holds the cache root path in a lazily created singleton and builds paths by joining rootPath,
 * each CacheDir's dirType.path and a file name as plain strings, so separators must come from
 * those parts. rootPath is public and must be set before the path methods or createDirectories are
 * called.
 */
package com.netease.nimlib.util.cache;

import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public final class StorageManager {
    protected static String NO_MEDIA_FILE = ".nomedia";

    private static StorageManager instance;

    private StorageManager() {
    }

    /**
     * 所需路径可用空间
     */
    public static long getAvailableSize(String path) {
        // Bytes available to apps on the file system holding path, computed as available blocks
        // times block size. The result is 0 when StatFs fails, for example on a path that doesn't
        // exist.
        long size = 0;
        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSize();

            long blocks = fs.getAvailableBlocks();
            size = blocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // Get instance
    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    public String rootPath = null;

    // Get the directory path
    public final String getDirPath(CacheDir dir) {
        String p = rootPath + dir.dirType.path;
        return p;
    }

    // Get the whole file path, checkExists 检测文件是否存在
    public final String getFilePath(String filename, CacheDir dir, boolean checkExists) {
        String path = getDirPath(dir);
        path = new StringBuilder(path).append(filename).toString();

        File f = new File(path);
        // With checkExists, a missing file or a directory of that name gives an empty string.
        if (checkExists && (!f.exists() || f.isDirectory())) {
            return "";
        }
        return path;
    }

    // Create directories
    public final void createDirectories() {
        File f = new File(rootPath);
        // A plain file at the root would block mkdirs for every subdirectory, so it is removed
        // first.
        if (f.exists() && !f.isDirectory()) {
            f.delete();
        }

        boolean success = true;
        String path;
        File dir;
        for (CacheDir e : CacheDir.values()) {
            path = this.rootPath + e.dirType.path;
            dir = new File(path);

            boolean exists = dir.exists();
            if (!exists) {
                exists = dir.mkdirs();
            }

            success &= exists;
        }

        // .nomedia keeps Android's media scanner out of the tree and is written only when every
        // cache directory exists.
        if (success) {
            path = this.rootPath;
            f = new File(path + "/" + NO_MEDIA_FILE);
            try {
                if (!f.exists()) {
                    f.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
