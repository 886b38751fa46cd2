/*
 * Downloads a file with the Net library's coroutine Get request and reports the outcome to the
 * task's listener and to an optional result channel. startDownload picks the directory and file
 * name, skips the request when a usable file already exists, and otherwise starts a request that
 * configureRequest sets up. Errors thrown in the coroutine go to onDownloadError. Request failures
 * go through the TaskListener that configureRequest attaches.
 */
package com.quatelix.basiclib.utils.filetask

import com.drake.net.Get
import com.drake.net.request.UrlRequest
import com.drake.net.utils.NetCoroutineScope
import com.drake.net.utils.scopeNet
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.utils.LogUtils
import java.io.File
import unnamed.DownloadException
import unnamed.ResultChannel
import unnamed.TaskListener
import unnamed.TaskResult
import unnamed.fileNameFromUrl

class CommonDownloader {

    private val tag = "CommonDownloader"
    var downloadPath = ""
    /**
     * Result channel that gets a TaskResult on a cache hit, on an error and on a request failure;
     * it is only sent to when it is non-null.
     */
    private var listener: ResultChannel? = null

    fun startDownload(fileTask: DownloadTask?) {
        LogUtils.log(tag, "--> startDownload() theTask = $fileTask")
        fileTask?.let { task ->
            if (!task.isValid()) {
                return
            }
            val path = task.getUrl()
            // A blank task directory falls back to the shared download directory, which is
            // filesDir plus "/download".
            var dir = task.getDir().let {
                if (it.isBlank()) {
                    getDownloadDir()
                } else {
                    it
                }
            }
            // The name derived from the URL is written back onto the task, so later reads of the
            // task return the same name.
            val name = task.getFileName().let {
                if (it.isNotBlank()) {
                    it
                } else {
                    val newName = path.fileNameFromUrl()
                    task.setFileName(newName)
                    newName
                }
            }
            File(dir, name).let {
                // A file longer than one byte counts as done: progress 100 is reported, the
                // channel gets the URL with no message, and no request is made; an empty or
                // one-byte file is downloaded again.
                if (it.exists() && it.length() > 1) {
                    task.getListener()?.update(true, 100, it)
                    listener?.send(TaskResult().apply {
                        setPath(path)
                        setMessage(null)
                    })
                    return
                }
            }
            // await suspends until the file is written, and any failure it throws goes to the
            // catch block below.
            scopeNet {
                val file = Get<File>(path) {
                    configureRequest(dir, name, this@CommonDownloader, task, path, this)
                }.await()
                task.getListener()?.child("")?.update(true, 100, file)
                LogUtils.log(tag, "--> startDownload() task = $task | result = $file")
            }.catch { throwable: Throwable ->
                onDownloadError(task, this@CommonDownloader, path, this, throwable)
            }
        }
    }

    companion object {
        private val downloadDirLazy = lazy {
            val path = LingoPopApplication.instance.filesDir.absolutePath + "/download"
            path
        }

        private val tempDirLazy = lazy {
            val path = LingoPopApplication.instance.filesDir.absolutePath + "/temp_download"
            path
        }

        /**
         * The shared instance gets downloadPath set to the download directory on first access.
         */
        private val instanceLazy = lazy {
            val newInstance = CommonDownloader()
            newInstance.downloadPath = getDownloadDir()
            newInstance
        }

        fun getDownloadDir(): String = downloadDirLazy.value

        fun getDefaultDownloader(): CommonDownloader = getInstance()

        fun getInstance(): CommonDownloader = instanceLazy.value

        /**
         * 下载失败时通知监听器并记录日志
         */
        private fun onDownloadError(
            task: DownloadTask,
            downloader: CommonDownloader,
            path: String,
            scope: NetCoroutineScope,
            throwable: Throwable,
        ) {
            // The child is keyed by the error message and gets progress 0, no file and the
            // throwable's text.
            task.getListener()?.run {
                child(throwable.message)?.update(
                    true,
                    0,
                    null,
                    "$throwable"
                )
            }
            downloader.listener?.send(TaskResult().apply {
                setException(null)
                setPath(path)
                setMessage(throwable.message)
            })
            LogUtils.log(downloader.tag, "--> startDownload() occur: $throwable")
        }

        private fun configureRequest(
            dir: String,
            name: String,
            downloader: CommonDownloader,
            task: DownloadTask,
            url: String,
            request: UrlRequest
        ) {
            val dirFile = File(dir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            request.setDir(dir)
            request.setFileName(name)
            request.setCacheEnabled(false)
            // For example, dir "/x/download" with name "a.mp3" gives
            // "/x/download/a.mp3.downloading".
            val cacheFilePath = "${dir}/${name}.downloading"
            // 不开启断点，则删除缓存文件
            deleteRecursive(cacheFilePath)
            request.setTempFileEnabled()
            // The listener is attached only when something can receive its result; it forwards the
            // failure to the task's "" child and sends it, tagged with the URL, to the channel.
            if (downloader.listener != null || task.getListener() != null) {
                request.addListener(object : TaskListener() {
                    override fun onResult(exception: DownloadException) {
                        task.getListener()?.child("")?.onResult(exception)
                        downloader.listener?.let {
                            setTag(url)
                            it.sendError(TaskResult().apply {
                                setException(exception)
                            })
                        }
                    }
                }.also {
                    it.setTag(url)
                })
            }
        }

        /**
         * Deletes a single file, or deletes the files inside a directory tree while leaving the
         * directories themselves; a blank or missing path does nothing.
         */
        fun deleteRecursive(filePath: String) {
            if (filePath.isBlank()) {
                return
            }
            val file = File(filePath)
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                file.list()?.forEach {
                    deleteRecursive(File(file, it).path)
                }
            }
        }
    }
}
