/*
 * Loads the graded-reading units once into a cache shared by all instances, then fetches the
 * courses of one unit per call. Each unit counts as one page, numbered by its position in the unit
 * list. loadLevelReadingCourses fills allUnitInfos and the id map from the unit list request when
 * the cache is empty. It then picks a unit by id, or for id 0 the last unlocked one, and requests
 * that unit's courses, tagging each course with its unit. Results and errors go to the callback,
 * and only the id-0 path also updates the header unit LiveData.
 */
package com.quatelix.maincourse.levelreading.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.levelreading.model.LevelReadingCourseData
import com.quatelix.maincourse.levelreading.model.LevelReadingUnitInfoData
import unnamed.BaseViewModel

/**
 * 分级阅读课程列表的 ViewModel：全部单元（缓存），按单元分页加载课程（一个单元一页）。
 */
class LevelReadingViewModel : BaseViewModel() {

    /**
     * Companion state lives for the process, so every instance reuses units fetched by any other
     * until clearAllCaches runs.
     */
    companion object {
        /** 全部单元，按序；第 n 页是第 n 个单元 */
        var allUnitInfos: List<LevelReadingUnitInfoData>? = null
            private set

        /**
         * Filled from the same list as allUnitInfos and keyed by unit id; entries keep list order,
         * and a repeated id keeps the later unit.
         */
        private val sUnitInfosMap = LinkedHashMap<Int, LevelReadingUnitInfoData>()

        /**
         * The index is zero-based, so page n is index n - 1; an empty cache or an out-of-range
         * index gives null.
         */
        fun getUnitInfoAt(index: Int): LevelReadingUnitInfoData? = allUnitInfos?.getOrNull(index)

        /** 单元 id 到单元 */
        fun allLevelReadingUnitInfos(): Map<Int, LevelReadingUnitInfoData> = sUnitInfosMap

        /**
         * After this the next load requests the unit list again.
         */
        fun clearAllCaches() {
            allUnitInfos = null
            sUnitInfosMap.clear()
        }
    }

    private val mUnitInfoLiveData = MutableLiveData<LevelReadingUnitInfoData?>()

    /** 页面顶部显示的单元 */
    fun collectLevelReadingUnitInfo(): MutableLiveData<LevelReadingUnitInfoData?> = mUnitInfoLiveData

    /**
     * 加载单元 [unitId] 的课程；[unitId] 为 0 时加载当前学习的单元（最后一个已解锁的单元）。
     * [callback] 得到 (该单元的页码, 课程, 错误信息)。
     */
    fun loadLevelReadingCourses(
        unitId: Int, page: Int,
        callback: (Int, List<LevelReadingCourseData>?, String?) -> Unit
    ) {
        // The scope is tied to this ViewModel; anything either request throws lands in catch
        // below, which reports the caller's page with the exception message.
        scopeNetLife {
            // The cache is written only after a successful unit list request, so a failed one
            // leaves it null and the next call retries.
            val units = allUnitInfos ?: run {
                val resp = Post<BaseApiRespBean<List<LevelReadingUnitInfoData>>>("/api/study-home/v1/gradedReading/unitList").await()
                if (!resp.isSuc()) {
                    callback(page, null, resp.msg ?: "error")
                    return@scopeNetLife
                }
                (resp.data ?: emptyList()).also { list ->
                    allUnitInfos = list
                    // The id map is filled in the same step as the list, so the two hold the same
                    // units.
                    list.forEach { sUnitInfosMap[it.id] = it }
                }
            }
            // With units [A unlocked, B unlocked, C locked], id 0 picks index 1 (B); with none
            // unlocked, -1 is raised to 0 (A); an unknown nonzero id gives -1.
            val unitIndex = if (unitId == 0) {
                units.indexOfLast { it.isUnlocked }.coerceAtLeast(0)
            } else {
                units.indexOfFirst { it.id == unitId }
            }
            val unit = units.getOrNull(unitIndex)
            // An empty unit list or an unknown id is reported as an empty page with no error under
            // the caller's page number.
            if (unit == null) {
                callback(page, emptyList(), null)
                return@scopeNetLife
            }
            // Pages are one-based positions, so the unit at index 1 is page 2.
            val unitPage = unitIndex + 1
            val resp = Post<BaseApiRespBean<List<LevelReadingCourseData>>>("/api/study-home/v1/gradedReading/courseList") {
                json("unitId" to unit.id)
            }.await()
            if (!resp.isSuc()) {
                callback(unitPage, null, resp.msg ?: "error")
                return@scopeNetLife
            }
            val courses = resp.data ?: emptyList()
            courses.forEach {
                it.belongUnitId = unit.id
                it.belongUnitInfo = unit
            }
            // Only the current-unit load moves the header; loads of other units leave it as is.
            if (unitId == 0) {
                mUnitInfoLiveData.value = unit
            }
            callback(unitPage, courses, null)
        }.catch { callback(page, null, it.message ?: "error") }
    }
}
