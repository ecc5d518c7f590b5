/*
 * Exposes the external storage root path, which is read once when the class loads.
 */
package com.cysanix.baselibrary.utils;

import android.os.Environment;

public class FileUtil {

    /**
     * 外部存储根目录
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
}
