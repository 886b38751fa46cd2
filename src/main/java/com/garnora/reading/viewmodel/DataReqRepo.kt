package com.garnora.reading.viewmodel

import com.drake.net.Post
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import kotlinx.coroutines.launch
import unnamed.ScopeProvider

/** Reading requests that outlive the page that makes them (the app's scope). */
class DataReqRepo private constructor() {

    /** tells the server how far ([readProgress] %) the reading [readingId] was read; [from] says from where */
    fun submitReadProgress(readingId: String, from: String, readProgress: Int) {
        ScopeProvider.appScope().launch {
            try {
                Post<BaseApiRespBean<Any>>("/api/study-home/v1/reading/reportProgress") {
                    json("id" to readingId, "from" to from, "progress" to readProgress)
                }.await()
            } catch (ex: Exception) {
                // the next report carries the progress again
            }
        }
    }

    companion object {
        private val sInstance by lazy { DataReqRepo() }

        @JvmStatic
        fun getInstance(): DataReqRepo = sInstance
    }
}
