// Stand-in for the IM SDK's cache directory kinds (each with its sub-path under the root).
package com.netease.nimlib.util.cache;

public enum CacheDir {
    TYPE_LOG("log/");

    public final DirType dirType;

    CacheDir(String path) {
        dirType = new DirType(path);
    }

    public static final class DirType {
        public final String path;

        DirType(String path) {
            this.path = path;
        }
    }
}
