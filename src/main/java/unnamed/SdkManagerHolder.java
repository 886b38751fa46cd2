/*
 * Wraps the Logan logging library behind one lazily created shared instance reached through
 * Companion.getInstance. configure must run first: it builds a LoganConfig from the caller's
 * block, initialises Logan and registers this object as its protocol status listener, and only
 * after that does writeLog2 forward content to Logan. The enabled flag controls both Logan's debug
 * mode and whether this class echoes its own diagnostics to Android's Log under the tag LoganLog.
 */
package unnamed;

import android.util.Log;

import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.dianping.logan.OnLoganProtocolStatus;
import com.dianping.logan.SendLogCallback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 描述：Logan 初始化工具类
 */
public final class SdkManagerHolder implements OnLoganProtocolStatus {

    /**
     * Created on the first getValue through Kotlin's default synchronised lazy, so every caller
     * shares one instance.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(SdkManagerHolder::create);

    public static final Companion companion = new Companion(null);
    /**
     * Set only at the end of configure; until then writeLog2 drops content without calling Logan.
     */
    public boolean configured;
    /**
     * Read by configure when it sets Logan's debug mode, so a later setEnabled changes only this
     * class's own echoing.
     */
    public boolean enabled;
    public final String tag = "LoganLog";

    public SdkManagerHolder() {
    }

    public static SdkManagerHolder create() {
        return new SdkManagerHolder();
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Swallows any Throwable silently, unlike writeLog2, which reports flush failures.
         */
        public final void flush() {
            try {
                Logan.f();
            } catch (Throwable e) {
            }
        }

        public final SdkManagerHolder getInstance() {
            return (SdkManagerHolder) SdkManagerHolder.getLazyInstance().getValue();
        }

        public final void writeLogEntry(String logContent, int logType, boolean isThenFlush) {
            getInstance().writeLog2(logContent, logType, isThenFlush);
        }

        public final void logAll(String[] levels, SendLogCallback decryptionKeyDao) {
            Logan.s(levels, decryptionKeyDao);
        }
    }

    public final void configure(Function1 configureBlock) {
        LoganConfig.Builder builder = new LoganConfig.Builder();
        configureBlock.invoke(builder);
        LoganConfig configuration = builder.build();
        Logan.init(configuration);
        Logan.setStatusListener(this);
        Logan.setDebug(enabled);
        configured = true;
    }

    /**
     * Priority 0 logs at debug, 1 at error and any other value at info; nothing is printed while
     * enabled is false.
     */
    public final void log2(String msg, int priority) {
        if (enabled) {
            if (priority != 0) {
                if (priority != 1) {
                    Log.i(tag, msg);
                } else {
                    Log.e(tag, msg);
                }
            } else {
                Log.d(tag, msg);
            }
        }
    }

    @Override
    public void loganProtocolStatus(String cmd, int code) {
        if (enabled) {
            log2("--> loganProtocolStatus() cmd = " + cmd + ", code = " + code, 2);
        }
    }

    public final void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * The call is echoed before the configured check, so it appears even when Logan is not set up.
     * Null or blank content is skipped but a requested flush still happens; for example,
     * writeLog2("", 3, true) writes nothing and only flushes.
     */
    public final void writeLog2(String logContent, int logType, boolean isThenFlush) {
        log2("--> writeLog() logContent = " + logContent + ", logType = " + logType + ", isThenFlush = " + isThenFlush, 0);
        if (configured) {
            if (logContent != null && !StringUtils.isBlank(logContent)) {
                Logan.w(logContent, logType);
            }

            if (isThenFlush) {
                Throwable exception = null;
                try {
                    Logan.f();
                } catch (Throwable e) {
                    exception = e;
                }

                if (exception != null) {
                    log2("--> log() flush occur: " + exception, 1);
                }
            }
        }
    }

}
