package com.dianping.logan;

/** Stand-in for Logan's (not served) configuration; built with its Builder. */
public final class LoganConfig {

    public static final class Builder {
        public LoganConfig build() {
            return new LoganConfig();
        }
    }
}
