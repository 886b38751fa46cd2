package com.quatelix.basiclib.utils

import android.util.Log

/**
 * App log: messages reach logcat only while the app's log switch (inner settings) is on.
 */
class LogUtils {
    companion object {
        /**
         * Off until setEnable(true) is called. While off, log() drops every message, at every
         * level.
         */
        private var enable = false

        @JvmStatic
        fun isEnable() = enable

        @JvmStatic
        fun setEnable(enable: Boolean) {
            this.enable = enable
        }

        /** Debug-only features (test entries, debug data) follow the log switch. */
        @JvmStatic
        fun isDebug() = enable

        /**
         * Surveys follow the same switch as logging and the debug features.
         */
        @JvmStatic
        fun isSurveysEnabled() = enable

        @JvmStatic
        @JvmOverloads
        fun log(tag: String = "LogUtils", msg: String = "", level: Int = Log.DEBUG) {
            // coerceIn keeps a stray level inside Log's range. For example, 0 becomes VERBOSE (2)
            // and 9 becomes ASSERT (7).
            if (enable) Log.println(level.coerceIn(Log.VERBOSE, Log.ASSERT), tag, msg)
        }

        @JvmStatic
        fun d(tag: String, msg: String) = log(tag, msg, Log.DEBUG)

        @JvmStatic
        fun info(tag: String, msg: String) = log(tag, msg, Log.INFO)

        @JvmStatic
        fun w(tag: String, msg: String) = log(tag, msg, Log.WARN)

        @JvmStatic
        @JvmOverloads
        fun e(tag: String, msg: String, tr: Throwable? = null) =
            log(tag, if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr), Log.ERROR)
    }
}
