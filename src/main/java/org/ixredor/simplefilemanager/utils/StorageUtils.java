package org.ixredor.simplefilemanager.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes of the external storage, as its file system reports them.
 */
public class StorageUtils {

    private static StatFs getExternalStat() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    public static long getAvailableExternalMemorySize() {
        StatFs stat = getExternalStat();
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    public static long getTotalExternalMemorySize() {
        StatFs stat = getExternalStat();
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    public static String formatSize(long size) {
        return FileUtils.getSize(size);
    }
}
