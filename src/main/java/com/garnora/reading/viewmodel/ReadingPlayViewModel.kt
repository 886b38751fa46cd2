package com.garnora.reading.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.garnora.reading.ReadingPlayRepo
import com.garnora.reading.model.ReadingBookData
import com.garnora.reading.view.ReadingSubtitleData
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import unnamed.BaseViewModel

/** The read/play page's reading: its details (subtitles) from the server, the subtitle at a play time, progress. */
class ReadingPlayViewModel : BaseViewModel() {

    private var mCurReadingData: ReadingBookData? = null

    fun setCurReadingData(theReadingData: ReadingBookData?) {
        mCurReadingData = theReadingData
    }

    /** asks for the details of [readingId]; [callback] gets (details, null), or (a bare reading, error message) */
    fun requestReadingDetails(readingId: String, callback: (ReadingBookData, String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<ReadingBookData>>("/api/study-home/v1/reading/detail") {
                json("id" to readingId)
            }.await()
            val data = resp.data
            if (resp.isSuc() && data != null) {
                mCurReadingData = data
                callback(data, null)
            } else {
                callback(ReadingBookData().apply { id = readingId }, resp.msg ?: "error")
            }
        }.catch { callback(ReadingBookData().apply { id = readingId }, it.message ?: "error") }
    }

    /** asks again for the current reading's details and keeps them (in the play repo's cache too) */
    fun refreshReadingDetails() {
        val readingId = mCurReadingData?.id ?: return
        requestReadingDetails(readingId) { data, errorMsg ->
            if (errorMsg.isNullOrBlank()) {
                ReadingPlayRepo.cacheReading(data)
            }
        }
    }

    fun submitReadProgress(readingId: String, from: String, readProgress: Int) {
        DataReqRepo.getInstance().submitReadProgress(readingId, from, readProgress)
    }

    /** the current reading's subtitle shown at [playDurationMs] */
    fun findSubtitleByDuration(playDurationMs: Long): ReadingSubtitleData? =
        mCurReadingData?.checkOutSubtitle(playDurationMs)
}
