/*
 * Reads an image file's width and height without decoding its pixels, and returns them as {width,
 * height}.
 */
package com.netease.nimlib.util;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageSizeUtils {
    public static int[] getImageSize(File file) {
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is parsed, so no bitmap is allocated. The sizes come back as -1 if
            // the stream can't be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);
            int[] result = new int[]{options.outWidth, options.outHeight};

            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the file can't be opened.
        return new int[]{0, 0};
    }
}
