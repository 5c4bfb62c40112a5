/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents, and returns them as hex
 * text from HexUtils.toHexString.
 */
package com.netease.nimlib.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class Md5Utils {
    /**
     * Returns null for null or for text that is empty after trimming, such as "   ". Otherwise the
     * digest covers the untrimmed string, so leading spaces change the result.
     */
    public static String md5String(String string) {
        if (string == null) {
            return null;
        }

        String md5 = null;

        try {
            if (string.trim().length() > 0) {
                md5 = md5Bytes(string.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        return md5;
    }

    private static String md5Bytes(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5 = md.digest(bytes);
            return HexUtils.toHexString(md5);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Streams the file in 4096-byte chunks so a large file is not held in memory. Any failure,
     * such as a missing file, returns null instead of throwing.
     */
    public static String md5OfFile(String filePath) {
        MessageDigest messageDigest;
        BufferedInputStream in = null;
        String md5 = null;
        byte[] buffer = new byte[4096];

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new BufferedInputStream(new FileInputStream(filePath));
            int len;
            while ((len = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }
            in.close();
            byte[] bytes = messageDigest.digest();
            md5 = HexUtils.toHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    // Closing again here covers exceptions raised before the close inside the try.
                    in.close();
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return md5;
    }
}
