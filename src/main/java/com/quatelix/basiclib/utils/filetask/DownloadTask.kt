package com.quatelix.basiclib.utils.filetask

import java.io.File
import unnamed.DownloadException

/**
 * One file to download: its url, the folder and file name to save it as (blank = the downloader's
 * folder / the url's file name) and who is told of its progress and result.
 */
class DownloadTask(
    private val url: String,
    private val dir: String = "",
    private var fileName: String = "",
    private val listener: Listener? = null,
) {
    interface Listener {
        /** Progress (0-100) and, when [isDone], the saved file (null on failure, with the error). */
        fun update(isDone: Boolean, progress: Int, file: File?, error: String? = null)

        /** The listener for one part of the task (the task's own listener by default). */
        fun child(tag: String?): Listener? = this

        fun onResult(exception: DownloadException)
    }

    /**
     * Only the url is required. A blank url makes the task invalid, while dir and file name may be
     * blank.
     */
    fun isValid(): Boolean = url.isNotBlank()

    fun getUrl(): String = url

    fun getDir(): String = dir

    fun getFileName(): String = fileName

    /**
     * fileName is the only field that can change after construction.
     */
    fun setFileName(name: String) {
        fileName = name
    }

    fun getListener(): Listener? = listener

    override fun toString(): String = "DownloadTask(url=$url, dir=$dir, fileName=$fileName)"
}
