/*
 * Fetches a paged list of platform videos and one video's details with JSON POST requests, then
 * reports study progress. Each query runs in scopeNetLife, awaits the response and hands the
 * result to a ResultCallback. Failures are caught and sent to a companion helper, which invokes
 * the same callback with null data and the error's text, then logs it. `currentId` is the default
 * id for detail queries, so set it before calling `queryVideoDetails` without an id.
 */
package com.quatelix.maincourse.platformvideos.viewmodel

import com.drake.net.Post
import com.drake.net.utils.NetCoroutineScope
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiListRespBean
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.platformvideos.model.PlatformVideoDetailsData
import com.quatelix.maincourse.platformvideos.model.PlatformVideoInfosData
import com.quatelix.maincourse.viewmodel.LessonStudyRepo
import unnamed.BaseViewModel
import unnamed.ResultCallback

class PlatformVideoViewModel : BaseViewModel() {
    /** 当前视频ID，查询详情时的默认ID */
    var currentId: String = ""
    /**
     * 查询平台视频列表
     */
    fun queryPlatformVideos(pageNum: Int, pageSize: Int = 20, callback: ResultCallback) {
        scopeNetLife {
            val response: BaseApiListRespBean<PlatformVideoInfosData>? =
                Post<BaseApiListRespBean<PlatformVideoInfosData>>("/api/study-home/v1/news/listTopic") {
                    json("pageNum" to pageNum, "pageSize" to pageSize)
                }.await()

            // The page number is passed back as the request code so the caller can match the
            // result to its page. `data` is null when the response body is null, and `msg` is
            // always null on success.
            callback(requestCode = pageNum, data = response?.data, msg = null)
        }.catch { e ->
            failPlatformVideos(
                callback,
                pageNum,
                this@PlatformVideoViewModel,
                this,
                e
            )
        }
    }

    /** the list's page [pageIndex] (20 a page), handed back as the list view takes it */
    @Suppress("UNCHECKED_CAST")
    fun loadData(pageIndex: Int, callback: (Int, List<PlatformVideoInfosData>?, String?) -> Unit) =
        queryPlatformVideos(pageIndex) { code, data, msg -> callback(code, data as List<PlatformVideoInfosData>?, msg) }

    /**
     * 查询视频详情
     */
    fun queryVideoDetails(
        id: String = currentId,
        requestCode: Int = 1,
        callback: ResultCallback
    ) {
        scopeNetLife {
            val response: BaseApiRespBean<PlatformVideoDetailsData>? =
                Post<BaseApiRespBean<PlatformVideoDetailsData>>("/api/study-home/v1/news/topicDetail") {
                    json("id" to id)
                }.await()

            // Unlike the list query, this passes the server's `msg` through on success as well.
            callback(
                requestCode = requestCode,
                data = response?.data,
                msg = response?.msg
            )
        }.catch { e ->
            failVideoDetails(
                callback,
                requestCode,
                this@PlatformVideoViewModel,
                this,
                e
            )
        }
    }

    /**
     * 进度上报
     */
    fun reportStudyProgress(id: String, time: Long, duration: Long) {
        // Progress is only handed to the shared repository instance; no result comes back to the
        // caller here.
        LessonStudyRepo.Companion.getInstance().reportStudyProgress(
            id = id,
            time = time,
            duration = duration
        )
    }

    companion object {
        private fun failPlatformVideos(
            callback: ResultCallback,
            pageNum: Int,
            m: PlatformVideoViewModel,
            l: NetCoroutineScope,
            err: Throwable
        ) {
            // The failure reuses `pageNum` as the request code, so the caller can tell which page
            // failed; `msg` is the throwable's string form.
            callback.invoke(pageNum, null, "$err")
            m.log("--> queryPlatformVideos() occur: $err")
        }

        private fun failVideoDetails(
            callback: ResultCallback,
            requestCode: Int,
            m: PlatformVideoViewModel,
            l: NetCoroutineScope,
            err: Throwable
        ) {
            // 失败时回调默认错误信息
            callback.invoke(
                requestCode = requestCode,
                data = null,
                msg = "$err"
            )
            m.log("--> queryPlatformVideos() occur: $err")
        }
    }
}
