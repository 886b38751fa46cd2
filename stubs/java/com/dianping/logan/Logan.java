package com.dianping.logan;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Logan (Meituan-Dianping's log SDK, not served): entries are written to a buffer, flushed into
 * the day's log (held in memory, by "yyyy-MM-dd"), and sent back per day to the callback. Nothing is encrypted.
 */
public final class Logan {
    private static LoganConfig sConfig;
    private static OnLoganProtocolStatus sStatusListener;
    private static boolean sDebug;
    private static final List<String> sBuffer = new ArrayList<>();
    private static final Map<String, StringBuilder> sDays = new LinkedHashMap<>();

    private Logan() {
    }

    public static synchronized void init(LoganConfig config) {
        sConfig = config;
        status("logan_init", 0);
    }

    public static synchronized void setStatusListener(OnLoganProtocolStatus listener) {
        sStatusListener = listener;
    }

    public static synchronized void setDebug(boolean debug) {
        sDebug = debug;
    }

    /** writes one entry of the given type */
    public static synchronized void w(String log, int type) {
        // Before init this stub reports -1 and drops the entry; Logan throws.
        if (sConfig == null) {
            status("logan_write", -1);
            return;
        }
        sBuffer.add(System.currentTimeMillis() + "\t" + type + "\t" + log);
    }

    /** flushes the written entries into today's log */
    public static synchronized void f() {
        // Flushes at once in memory; Logan flushes to file on its own thread.
        StringBuilder day = sDays.computeIfAbsent(today(), k -> new StringBuilder());
        for (String entry : sBuffer) {
            day.append(entry).append('\n');
        }
        sBuffer.clear();
        status("logan_flush", 0);
    }

    /** sends the log of each day asked ("yyyy-MM-dd") to the callback */
    public static void s(String[] dates, SendLogCallback callback) {
        for (String date : dates) {
            String text;
            synchronized (Logan.class) {
                StringBuilder day = sDays.get(date);
                text = day == null ? null : day.toString();
            }
            if (callback != null) {
                callback.onLogUpload(text == null ? 404 : 200, text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static void status(String cmd, int code) {
        if (sStatusListener != null) {
            sStatusListener.loganProtocolStatus(cmd, code);
        }
    }
}
