// Stand-in for drake Net (not served): a request with a body (POST and the like), JSON or form; a URL request (GET) that can save its body as a file.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.exception.ResponseException
import com.google.gson.GsonBuilder
import java.io.File
import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.Response
import unnamed.DownloadException
import unnamed.TaskListener
import unnamed.fileNameFromUrl
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

open class BodyRequest : BaseRequest() {
    private var jsonText: String? = null
    private val form = LinkedHashMap<String, String>()

    init {
        setMethod(Method.POST)
    }

    fun json(vararg body: Pair<String, Any?>) = json(body.toMap())

    fun json(body: Map<String, Any?>?) {
        jsonText = gson.toJson(body ?: emptyMap<String, Any?>())
    }

    fun json(body: String?) {
        jsonText = body
    }

    fun param(name: String, value: Any?) {
        if (value != null) form[name] = value.toString()
    }

    override fun body(): RequestBody {
        jsonText?.let { return it.toRequestBody(JSON) }
        return FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
        val gson = GsonBuilder().serializeNulls().create()
    }
}

/** A request without a body (GET); with a download folder set, Get<File> saves the body there. */
open class UrlRequest : BaseRequest() {
    private var downloadDir: String? = null
    private var downloadFileName: String? = null
    private var tempFileEnabled = false
    private var cacheEnabled = true
    private val listeners = ArrayList<TaskListener>()

    fun setDir(dir: String?) {
        downloadDir = dir
    }

    fun setFileName(name: String?) {
        downloadFileName = name
    }

    /** whether the answer may come from / go to the client's HTTP cache */
    fun setCacheEnabled(enabled: Boolean) {
        cacheEnabled = enabled
    }

    /** the body is written to "<name>.downloading" first and renamed when whole */
    fun setTempFileEnabled(enabled: Boolean = true) {
        tempFileEnabled = enabled
    }

    fun addListener(listener: TaskListener) {
        listeners.add(listener)
    }

    /** Saves the body of [response] as dir/name; a failure is told to the listeners and thrown. */
    fun download(response: Response): File {
        val url = response.request.url.toString()
        try {
            response.use {
                if (!it.isSuccessful) throw ResponseException(it, "HTTP ${it.code}")
                val dir = File(downloadDir ?: NetConfig.app?.filesDir?.absolutePath ?: ".")
                dir.mkdirs()
                val file = File(dir, downloadFileName?.takeIf { n -> n.isNotBlank() } ?: url.fileNameFromUrl())
                val target = if (tempFileEnabled) File(dir, file.name + ".downloading") else file
                it.body!!.byteStream().use { input -> target.outputStream().use { out -> input.copyTo(out) } }
                if (target != file && !target.renameTo(file)) throw IOException("cannot rename $target to $file")
                return file
            }
        } catch (e: Exception) {
            val error = DownloadException(url, e.message, e)
            listeners.forEach { it.onResult(error) }
            throw error
        }
    }

    override fun prepare(builder: Request.Builder) {
        if (!cacheEnabled) builder.cacheControl(CacheControl.FORCE_NETWORK)
    }
}
