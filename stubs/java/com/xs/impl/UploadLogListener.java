// Stand-in for the SingSound (先声) SDK's com.xs.impl.UploadLogListener (vendor AAR, not served):
// told how a crash-log upload ended (code 0 and the task id, or an error code and text).
package com.xs.impl;

public interface UploadLogListener {
    void uploadLogCallback(int code, String msg);
}
