package com.quatelix.basiclib.utils

import java.io.File
import unnamed.fileNameFromUrl

/** Media of a lesson that were downloaded or unpacked into a local directory. */
object LocalMediaUtils {
    /**
     * The file in [dirPath] named as [url]'s last path segment. With [onlyIfExists], [url] stays as it was when
     * that file is not there (or empty); local paths and blank urls stay as they are.
     */
    @JvmStatic
    fun toLocalPath(dirPath: String, url: String, onlyIfExists: Boolean): String {
        // A url starting with "/" is taken as already local. With a blank dir or blank url there
        // is nothing to resolve, so the url comes back unchanged.
        if (dirPath.isBlank() || url.isBlank() || url.startsWith("/")) {
            return url
        }
        val file = File(dirPath, url.fileNameFromUrl())
        // An empty file counts as missing, so with onlyIfExists the url is kept until the file has
        // content.
        return if (!onlyIfExists || (file.isFile && file.length() > 0)) file.absolutePath else url
    }
}
