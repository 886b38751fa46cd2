// Stand-in for the SingSound (先声) SDK's com.xs.utils.LocalLog (vendor AAR, not served): the engine's log,
// written to logcat.
package com.xs.utils;

import android.util.Log;

public final class LocalLog {
    private LocalLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
