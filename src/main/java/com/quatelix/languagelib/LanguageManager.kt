package com.quatelix.languagelib

import android.content.Context
import android.icu.util.ULocale
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import unnamed.LanguageMode
import java.util.Locale

/**
 * The app's display language: the chosen mode is kept in the app's preferences and applied to the
 * application's resources; observers hear of each change.
 */
class LanguageManager private constructor() {

    interface ILanguageModeObserver {
        fun onLanguageModeChanged(theLanguageMode: LanguageMode): Boolean
    }

    /** the application's resources in the current language */
    val appRes: Resources
        get() = (mAppContext ?: throw IllegalStateException("LanguageManager: applyLanguage(context) not called yet")).resources

    fun getCurLocale(): Locale = currentMode().toLocale()

    fun isLayoutDirectionChanged(): Boolean = mIsLayoutDirectionChanged

    companion object Configs {
        private const val PREFS = "language_manager"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_COUNTRY = "country"

        private val sInstance = LanguageManager()
        private var mAppContext: Context? = null
        private var mCurrentMode: LanguageMode? = null
        private var mIsLayoutDirectionChanged = false
        private val mObservers = mutableListOf<ILanguageModeObserver>()

        fun get(): LanguageManager = sInstance

        fun addObserver(observer: ILanguageModeObserver) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer)
            }
        }

        fun removeObserver(observer: ILanguageModeObserver) {
            mObservers.remove(observer)
        }

        /** the chosen mode; before any choice, the device's language */
        fun currentMode(): LanguageMode = mCurrentMode ?: toLanguageMode(Locale.getDefault())

        fun toLanguageMode(locale: Locale): LanguageMode = LanguageMode(locale.language, locale.country)

        fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(currentMode().toLocale()) == View.LAYOUT_DIRECTION_RTL

        /** Traditional Chinese (Taiwan, Hong Kong) */
        fun isTwLanguage(): Boolean {
            val mode = currentMode()
            // Plain "zh", or zh with any other country, does not count as Traditional.
            return mode.languageCode == "zh" && (mode.countryCode == "TW" || mode.countryCode == "HK")
        }

        /** a language written in the Latin script, where an italic face exists (not CJK, Arabic, Thai ...) */
        fun isItalicLanguage(): Boolean =
            ULocale.addLikelySubtags(ULocale(currentMode().languageCode)).script == "Latn"

        /**
         * Applies languageMode (by default the one saved, or else the device's) to the application's resources,
         * saves it and tells the observers when it changed.
         */
        fun applyLanguage(context: Context, languageMode: LanguageMode? = null) {
            val appContext = context.applicationContext ?: context
            mAppContext = appContext
            val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // The mode held in memory wins over the saved one. The preferences are read only while
            // no mode has been applied in this process.
            val lastMode = mCurrentMode ?: prefs.getString(KEY_LANGUAGE, null)?.let {
                LanguageMode(it, prefs.getString(KEY_COUNTRY, "") ?: "")
            }
            // Falls back in order: the mode given, then the last one, then the device's language.
            val targetMode = languageMode ?: lastMode ?: toLanguageMode(Locale.getDefault())
            // Taken before mCurrentMode changes, because isRtl() reads it. It is false on the
            // first apply.
            val wasRtl = mCurrentMode != null && isRtl()
            mCurrentMode = targetMode
            prefs.edit().putString(KEY_LANGUAGE, targetMode.languageCode).putString(KEY_COUNTRY, targetMode.countryCode).apply()

            val locale = targetMode.toLocale()
            // Also sets the process default, so later Locale.getDefault() calls return the chosen
            // locale instead of the device's.
            Locale.setDefault(locale)
            // distinct() updates the shared resources only once when context is the application
            // context itself.
            for (res in listOf(appContext.resources, context.resources).distinct()) {
                // Works on a copy of the configuration; the change takes effect only through
                // updateConfiguration.
                val config = Configuration(res.configuration)
                config.setLocale(locale)
                config.setLayoutDirection(locale)
                @Suppress("DEPRECATION")
                res.updateConfiguration(config, res.displayMetrics)
            }

            // Observers hear only of a real change from an earlier mode. A first apply, with
            // nothing saved, tells no one.
            if (lastMode != null && lastMode != targetMode) {
                // Stays as set until the next change. For example, switching from English to
                // Arabic sets it to true.
                mIsLayoutDirectionChanged = wasRtl != isRtl()
                // Iterates over a copy, so an observer may remove itself while being told.
                mObservers.toList().forEach { it.onLanguageModeChanged(targetMode) }
            }
        }
    }
}
