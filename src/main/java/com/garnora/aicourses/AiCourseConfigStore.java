/*
 * Holds one shared AI course configuration and answers feature-switch and speech-language queries
 * about it. One instance is created lazily through a Kotlin Lazy and handed out by
 * Companion.getInstance. Callers install an AiConfigData with setConfig, then change feature
 * switches or the tutor and level in place. While no configuration is set, every switch query
 * returns false and both update methods do nothing. A tutor or level change raises a flag that a
 * reader takes once through consumeConfigChanged.
 */
package com.garnora.aicourses;

import com.garnora.aicourses.model.AiConfigData;

import unnamed.AppConfig;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.StringUtils;

public final class AiCourseConfigStore {
    public static final Companion Companion = new Companion(null);
    /**
     * Built through create on the first getValue call and reused after that.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(AiCourseConfigStore::create);
    /**
     * Set only by updateTutorAndLevel and cleared only by consumeConfigChanged.
     */
    public boolean configChanged;

    public AiConfigData config;

    public AiCourseConfigStore() {
    }

    public static AiCourseConfigStore create() {
        return new AiCourseConfigStore();
    }

    public final AiConfigData getConfig() {
        return this.config;
    }

    /**
     * Read-and-clear, so a second call with no update in between returns false.
     */
    public final boolean consumeConfigChanged() {
        boolean flag = this.configChanged;
        this.configChanged = false;
        return flag;
    }

    public final boolean isAiTranslateEnabled() {
        AiConfigData localConfig = this.config;
        return localConfig != null ? localConfig.isEnableAiTranslate() : false;
    }

    public final boolean isEvaluateScoreEnabled() {
        AiConfigData localConfig = this.config;
        return localConfig != null ? localConfig.isEnableEvaluateScore() : false;
    }

    public final boolean isReplyTipsEnabled() {
        AiConfigData localConfig = this.config;
        return localConfig != null ? localConfig.isEnableReplyTips() : false;
    }

    public final String getSpeechLanguageCode() {
        // The app language code is matched by prefix, so "pt" and any "pt-..." tag both give
        // "pt-BR". Both "in" and "id" give "id-ID", and prefixes not listed, such as "en", give an
        // empty string.
        String lang = AppConfig.getLanguageCode();
        if (lang.startsWith("ko")) {
            return "ko-KR";
        } else if (lang.startsWith("th")) {
            return "th-TH";
        } else if (lang.startsWith("vi")) {
            return "vi-VN";
        } else if (lang.startsWith("ja")) {
            return "ja-JP";
        } else if (lang.startsWith("ru")) {
            return "ru-RU";
        } else if (lang.startsWith("es")) {
            return "es-ES";
        } else if (lang.startsWith("de")) {
            return "de-DE";
        } else if (lang.startsWith("fr")) {
            return "fr-FR";
        } else if (lang.startsWith("ar")) {
            return "ar-AE";
        } else {
            if (lang.startsWith("in") || lang.startsWith("id")) {
                return "id-ID";
            } else if (lang.startsWith("km")) {
                return "km-KH";
            } else if (lang.startsWith("ms")) {
                return "ms-MY";
            } else {
                return lang.startsWith("pt") ? "pt-BR" : "";
            }
        }
    }

    public final void setConfig(AiConfigData aiConfigData) {
        this.config = aiConfigData;
    }

    /**
     * A null argument leaves that switch as it is, so updateFeatureSwitches(true, null, null)
     * turns on translation only.
     */
    public final void updateFeatureSwitches(Boolean enableAiTranslate, Boolean enableEvaluateScore, Boolean enableReplyTips) {
        AiConfigData localConfig = this.config;
        if (localConfig != null) {
            if (enableAiTranslate != null) {
                localConfig.setEnableAiTranslate(enableAiTranslate.booleanValue());
            }
            if (enableEvaluateScore != null) {
                localConfig.setEnableEvaluateScore(enableEvaluateScore.booleanValue());
            }
            if (enableReplyTips != null) {
                localConfig.setEnableReplyTips(enableReplyTips.booleanValue());
            }
        }
    }

    public final void updateTutorAndLevel(String tutorId, String levelId) {
        AiConfigData localConfig = this.config;
        if (localConfig != null) {
            boolean tutorChanged = false;
            // Blank ids and ids equal to the current one are skipped and leave their flag false.
            if (!StringUtils.isBlank(tutorId) && !Intrinsics.areEqual(tutorId, localConfig.getCurAiTutorId())) {
                localConfig.setCurAiTutorId(tutorId);
                tutorChanged = true;
            }
            boolean levelChanged = false;
            if (!StringUtils.isBlank(levelId) && !Intrinsics.areEqual(levelId, localConfig.getCurChineseLevelId())) {
                localConfig.setCurChineseLevelId(levelId);
                levelChanged = true;
            }
            // Called on every update while a config is set, even when neither id changed.
            localConfig.doExtra(false, tutorChanged, levelChanged);
            // Assigned rather than combined with the old value, so an update that changes nothing
            // clears a true that was not yet consumed.
            this.configChanged = tutorChanged || levelChanged;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every call returns the same instance from the lazy holder.
         */
        public final AiCourseConfigStore getInstance() {
            return (AiCourseConfigStore) AiCourseConfigStore.getLazyInstance().getValue();
        }
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /**
     * If the mask has bit value 4 set, the third switch is passed as null, which leaves reply tips
     * unchanged. The first two switches pass through as given.
     */
    public static void updateFeatureSwitches$default(AiCourseConfigStore aiCourseConfigStore, Boolean bool, Boolean bool2, Boolean bool3, int i, Object obj) {
        if ((i & 4) != 0) {
            bool3 = null;
        }
        aiCourseConfigStore.updateFeatureSwitches(bool, bool2, bool3);
    }
}
