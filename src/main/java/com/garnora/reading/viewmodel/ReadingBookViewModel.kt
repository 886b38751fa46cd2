package com.garnora.reading.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.garnora.reading.model.ReadingBookData
import com.garnora.reading.model.ReadingHomeData
import com.garnora.reading.model.ReadingLevelGroupsData
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import unnamed.BaseViewModel

/** The reading pages' requests: the home page, a category's readings page by page, the history, the level groups. */
class ReadingBookViewModel : BaseViewModel() {

    /** [callback] gets (data, null), or (null, error message) */
    fun loadHomeData(callback: (ReadingHomeData?, String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<ReadingHomeData>>("/api/study-home/v1/reading/home").await()
            if (resp.isSuc()) callback(resp.data, null) else callback(null, resp.msg ?: "error")
        }.catch { callback(null, it.message ?: "error") }
    }

    /** the readings of [categoryId] on [page]; [callback] gets (page, readings, error message) */
    fun loadReadingList(
        categoryId: String, page: Int, readingLevel: Int = 0, starLevel: Int = 0,
        callback: (Int, List<ReadingBookData>?, String?) -> Unit
    ) {
        loadPage("/api/study-home/v1/reading/list", page, callback,
            "categoryId" to categoryId, "readingLevel" to readingLevel, "starLevel" to starLevel)
    }

    /** the readings read lately, on [page]; [callback] gets (page, readings, error message) */
    fun loadReadingHistory(page: Int, callback: (Int, List<ReadingBookData>?, String?) -> Unit) {
        loadPage("/api/study-home/v1/reading/history", page, callback)
    }

    /** the readings of [categoryId] grouped by level; [callback] gets (groups, null) or (null, error message) */
    fun loadLevelGroups(categoryId: String, callback: (ReadingLevelGroupsData?, String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<ReadingLevelGroupsData>>("/api/study-home/v1/reading/levelGroups") {
                json("categoryId" to categoryId)
            }.await()
            if (resp.isSuc()) callback(resp.data, null) else callback(null, resp.msg ?: "error")
        }.catch { callback(null, it.message ?: "error") }
    }

    private fun loadPage(
        path: String, page: Int, callback: (Int, List<ReadingBookData>?, String?) -> Unit,
        vararg params: Pair<String, Any?>
    ) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<List<ReadingBookData>>>(path) {
                json("page" to page, *params)
            }.await()
            if (resp.isSuc()) {
                resp.data?.forEach { it.doExtra() }
                callback(page, resp.data, null)
            } else {
                callback(page, null, resp.msg ?: "error")
            }
        }.catch { callback(page, null, it.message ?: "error") }
    }
}
