// Stand-in for drake Net (not served): the global settings every request reads (host, client, converter).
package com.drake.net

import android.content.Context
import com.drake.net.convert.GsonConverter
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient

object NetConfig {
    /** Prefix of every path that is not a full URL. */
    @JvmStatic
    var host: String = ""

    @JvmStatic
    var app: Context? = null

    @JvmStatic
    var okHttpClient: OkHttpClient = OkHttpClient()

    @JvmStatic
    var converter: NetConverter = GsonConverter()

    @JvmStatic
    var requestInterceptor: RequestInterceptor? = null

    fun init(host: String, context: Context?, builder: OkHttpClient.Builder) {
        this.host = host
        this.app = context?.applicationContext ?: context
        this.okHttpClient = builder.build()
    }
}
