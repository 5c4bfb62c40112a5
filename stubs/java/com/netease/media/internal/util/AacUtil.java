// Stand-in for the media library's native AAC-to-WAV converter, which is not in the tree: every
// conversion fails (-1), so AudioFileUtil.convertToWav answers null.
package com.netease.media.internal.util;

public final class AacUtil {
    public static int ToWav(String aacPath, String wavPath) {
        return -1;
    }
}
