package unnamed;

import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

/**
 * 描述：Logan 初始化工具类
 */
public final class SdkManagerHolder implements ProtocolStatusListener {

    public static final Lazy lazyInstance = LazyKt.lazy(SdkManagerHolder::create);

    public static final Companion companion = new Companion(null);
    public boolean configured;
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

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }

        public final void flush() {
            try {
                Result.Companion companion = Result.Companion;
                LogFacade.flush();
                Result.constructor_impl(UnitValue.INSTANCE);
            } catch (Throwable e) {
                Result.Companion companion2 = Result.Companion;
                Result.constructor_impl(ResultKt.createFailure(e));
            }
        }

        public final SdkManagerHolder getInstance() {
            return (SdkManagerHolder) SdkManagerHolder.getLazyInstance().getValue();
        }

        public final void writeLogEntry(String logContent, int logType, boolean isThenFlush) {
            getInstance().writeLog2(logContent, logType, isThenFlush);
        }

        public final void logAll(String[] levels, SendLogCallback decryptionKeyDao) {
            LogFacade.send(levels, decryptionKeyDao);
        }
    }

    public final void configure(Function1 configureBlock) {
        LogConfig.Builder builder = new LogConfig.Builder();
        configureBlock.invoke(builder);
        LogConfig configuration = builder.build();
        LogFacade.init(configuration);
        LogFacade.setStatusListener(this);
        LogFacade.setDebug(enabled);
        configured = true;
    }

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
    public void logProtocolStatus(String cmd, int code) {
        if (enabled) {
            log2("--> loganProtocolStatus() cmd = " + cmd + ", code = " + code, 2);
        }
    }

    public final void setEnabled(boolean enable) {
        enabled = enable;
    }

    public final void writeLog2(String logContent, int logType, boolean isThenFlush) {
        log2("--> writeLog() logContent = " + logContent + ", logType = " + logType + ", isThenFlush = " + isThenFlush, 0);
        if (configured) {
            if (logContent != null && !StringUtils.isBlank(logContent)) {
                LogFacade.write(logContent, logType);
            }

            if (isThenFlush) {
                Object result;
                try {
                    Result.Companion companion = Result.Companion;
                    LogFacade.flush();
                    result = Result.constructor_impl(UnitValue.INSTANCE);
                } catch (Throwable e) {
                    Result.Companion companion2 = Result.Companion;
                    result = Result.constructor_impl(ResultKt.createFailure(e));
                }

                Throwable exception = Result.exceptionOrNull_impl(result);
                if (exception != null) {
                    log2("--> log() flush occur: " + exception, 1);
                }
            }
        }
    }

}
