package unnamed

import java.util.Locale

/** The app's locale: told of each language change, it makes that locale the default of the process. */
object AppLocale {
    var localeTag: String = Locale.getDefault().toLanguageTag()
        private set

    /**
     * Later Locale.getDefault() calls, such as date or number formatting, follow the new language.
     */
    fun notifyLanguageChanged(localeTag: String) {
        this.localeTag = localeTag
        Locale.setDefault(Locale.forLanguageTag(localeTag))
    }
}
