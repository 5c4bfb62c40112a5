/*
 * Checks whether a file begins with an ADTS sync header, and converts an AAC file to a WAV file in
 * the same directory, with the decoding done by AacUtil.ToWav. Both methods keep no state. They
 * report failure by returning a null path or false rather than by throwing.
 */
package com.netease.media;

import android.text.TextUtils;

import com.netease.media.internal.util.AacUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class AudioFileUtil {

    public static String convertToWav(String aac_path) {
        File file = null;
        if (!TextUtils.isEmpty(aac_path)) {
            file = new File(aac_path);
            if (!file.exists() || !file.isFile()) {
                file = null;
            }
        }
        // The output path keeps the input's directory and replaces the text after the last dot
        // with .wav. For example, /x/rec.aac becomes /x/rec.wav, and a name with no dot, such as
        // rec, becomes rec.wav.
        String absolute_path = null;
        if (file != null) {
            String file_name = file.getName();
            int pos = file_name.lastIndexOf(".");
            if (pos != -1) {
                file_name = file_name.substring(0, pos);
            }
            file_name += ".wav";
            file = new File(file.getParent(), file_name);
            absolute_path = file.getAbsolutePath();
        }
        int result = -1;
        // If a file already exists at the target path, it is returned without converting. An
        // empty, missing or non-regular input, or a negative ToWav result, leaves result below
        // zero, so the method returns null.
        if (!TextUtils.isEmpty(absolute_path)) {
            if (!new File(absolute_path).exists()) {
                result = AacUtil.ToWav(aac_path, absolute_path);
            } else {
                // file exist, skip
                result = 1;
            }
        }
        return result < 0 ? null : absolute_path;
    }

    public static boolean isAacFile(String aac_path) {
        boolean result = false;
        if (!TextUtils.isEmpty(aac_path)) {
            BufferedInputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(aac_path));
                byte[] temp_data = new byte[2];
                // Only the first two bytes are checked. For example, 0xFF 0xF1 passes because 0xF1
                // & 0xF6 is 0xF0, while 0xFF 0xF3 gives 0xF2 and fails. A file shorter than two
                // bytes leaves zeros in the buffer and also fails.
                inputStream.read(temp_data, 0, 2);
                // ADTS header: sync word with layer bits zero
                if ((temp_data[0] & 0xff) == 0xff && (temp_data[1] & 0xf6) == 0xf0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
