package unnamed

import com.quatelix.languagelib.LanguageManager

/** The language code the user chose for the app (until a choice, the current one). */
object LanguageConfig {
    /**
     * Read once when the object is first used. Later changes in LanguageManager are not followed
     * unless this is assigned.
     */
    var languageCode: String = LanguageManager.currentMode().languageCode
}
