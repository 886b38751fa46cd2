// Stand-in for the SingSound (先声) SDK's com.xs.utils.AiUtil (vendor AAR, not served): free storage.
package com.xs.utils;

import android.os.Environment;
import android.os.StatFs;

public final class AiUtil {
    private AiUtil() {
    }

    /** the megabytes free on the external storage */
    public static long megabytesAvailable() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
