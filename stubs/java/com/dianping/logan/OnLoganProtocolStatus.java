package com.dianping.logan;

/** Stand-in for Logan's (Meituan-Dianping's log SDK, not served) status listener: told each operation's result. */
public interface OnLoganProtocolStatus {
    void loganProtocolStatus(String cmd, int code);
}
