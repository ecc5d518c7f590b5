/*
 * Computes a file's MD5 digest as an uppercase hex string. It returns an empty string when the
 * file is missing or when reading or hashing fails.
 */
package com.cysanix.baselibrary.update.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * 获取文件的MD5数值
     */
    public static String getFileMD5(File file) {
        if (!file.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only so the digest consumes it in one update, with no
            // manual buffer loop.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            return bytes2Hex(md5.digest());
        } catch (NoSuchAlgorithmException | IOException e) {

            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return "";
    }

    public static String bytes2Hex(byte[] bts) {
        // Two hex characters per byte, so a 16-byte MD5 digest yields 32 characters.
        char[] ret = new char[bts.length << 1];
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int idx = 0;
        int part;

        for(int i = 0; i < bts.length; ++i) {
            // The byte is sign-extended to int before the shift, so the mask keeps only the high
            // nibble. For example, 0xAB (-85) gives 10, then 11, written as "AB".
            part = bts[i] >>> 4 & 15;
            ret[idx++] = hexDigits[part];
            part = bts[i] & 15;
            ret[idx++] = hexDigits[part];
        }

        return new String(ret);
    }
}
