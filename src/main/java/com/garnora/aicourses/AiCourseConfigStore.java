package com.garnora.aicourses;

import com.garnora.aicourses.model.AiConfigData;

import unnamed.AppConfig;
import unnamed.DefaultArgsMarker;
import unnamed.Intrinsics2;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.StringReplacementKt;
import unnamed.StringUtils;

public final class AiCourseConfigStore {
    public static final Companion Companion = new Companion(null);
    public static final Lazy lazyInstance = LazyKt.lazy(AiCourseConfigStore::create);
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
        String lang = AppConfig.getLanguageCode();
        if (StringReplacementKt.startsWith(lang, "ko", false, 2, null)) {
            return "ko-KR";
        } else if (StringReplacementKt.startsWith(lang, "th", false, 2, null)) {
            return "th-TH";
        } else if (StringReplacementKt.startsWith(lang, "vi", false, 2, null)) {
            return "vi-VN";
        } else if (StringReplacementKt.startsWith(lang, "ja", false, 2, null)) {
            return "ja-JP";
        } else if (StringReplacementKt.startsWith(lang, "ru", false, 2, null)) {
            return "ru-RU";
        } else if (StringReplacementKt.startsWith(lang, "es", false, 2, null)) {
            return "es-ES";
        } else if (StringReplacementKt.startsWith(lang, "de", false, 2, null)) {
            return "de-DE";
        } else if (StringReplacementKt.startsWith(lang, "fr", false, 2, null)) {
            return "fr-FR";
        } else if (StringReplacementKt.startsWith(lang, "ar", false, 2, null)) {
            return "ar-AE";
        } else {
            if (StringReplacementKt.startsWith(lang, "in", false, 2, null) || StringReplacementKt.startsWith(lang, "id", false, 2, null)) {
                return "id-ID";
            } else if (StringReplacementKt.startsWith(lang, "km", false, 2, null)) {
                return "km-KH";
            } else if (StringReplacementKt.startsWith(lang, "ms", false, 2, null)) {
                return "ms-MY";
            } else {
                return StringReplacementKt.startsWith(lang, "pt", false, 2, null) ? "pt-BR" : "";
            }
        }
    }

    public final void setConfig(AiConfigData aiConfigData) {
        this.config = aiConfigData;
    }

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
            if (!StringUtils.isBlank(tutorId) && !Intrinsics2.areEqual(tutorId, localConfig.getCurAiTutorId())) {
                localConfig.setCurAiTutorId(tutorId);
                tutorChanged = true;
            }
            boolean levelChanged = false;
            if (!StringUtils.isBlank(levelId) && !Intrinsics2.areEqual(levelId, localConfig.getCurChineseLevelId())) {
                localConfig.setCurChineseLevelId(levelId);
                levelChanged = true;
            }
            localConfig.doExtra(false, tutorChanged, levelChanged);
            this.configChanged = tutorChanged || levelChanged;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultArgsMarker marker) {
            this();
        }

        public final AiCourseConfigStore getInstance() {
            return (AiCourseConfigStore) AiCourseConfigStore.getLazyInstance().getValue();
        }
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public static void updateFeatureSwitches$default(AiCourseConfigStore aiCourseConfigStore, Boolean bool, Boolean bool2, Boolean bool3, int i, Object obj) {
        if ((i & 4) != 0) {
            bool3 = null;
        }
        aiCourseConfigStore.updateFeatureSwitches(bool, bool2, bool3);
    }
}
