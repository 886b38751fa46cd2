package com.dianping.logan;

/** Stand-in for Logan's (not served) send callback: gets the written log of the asked days. */
public interface SendLogCallback {
    void onLogUpload(int statusCode, byte[] data);
}
