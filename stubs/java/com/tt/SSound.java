// Stand-in for the SingSound (先声) SDK's JNI class com.tt.SSound (vendor AAR with libssound.so, not served):
// only its log call, written to logcat.
package com.tt;

import com.xs.utils.LocalLog;

public final class SSound {
    private SSound() {
    }

    public static void ssound_log(long engine, String msg) {
        LocalLog.w("SSound", "engine " + engine + ": " + msg);
    }
}
