package com.quatelix.basiclib.utils

import com.quatelix.languagelib.LanguageManager
import unnamed.AppConfig

object UrlUtils {
    /**
     * The address of one of the backend's H5 pages: the base url, the page's path and, when the path ends
     * with "lang=", the current language code.
     */
    @JvmStatic
    fun buildH5Url(path: String): String {
        // Trimming both sides leaves exactly one slash at the join, e.g. "h/" + "/p" gives "h/p".
        val url = AppConfig.baseUrl.trimEnd('/') + "/" + path.trimStart('/')
        return if (url.endsWith("lang=")) url + LanguageManager.currentMode().languageCode else url
    }
}
