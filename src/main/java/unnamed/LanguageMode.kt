package unnamed

import java.util.Locale

/** A display language: language code ("en", "zh") and, where it matters, country ("TW"). */
data class LanguageMode(val languageCode: String, val countryCode: String = "") {

    /** BCP 47 tag, e.g. "en" or "zh-TW" */
    val localeTag: String
        get() = if (countryCode.isEmpty()) languageCode else "$languageCode-$countryCode"

    /**
     * An empty countryCode gives a language-only locale, e.g. ("en", "") gives the locale en.
     */
    fun toLocale(): Locale = Locale(languageCode, countryCode)
}
