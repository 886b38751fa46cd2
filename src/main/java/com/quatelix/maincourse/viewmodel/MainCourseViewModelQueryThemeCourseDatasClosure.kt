/*
 * Loads the theme list by requesting page 1 with page size 200. It saves the trial time, then
 * passes the data to the callback even when it is null.
 */
package com.quatelix.maincourse.viewmodel

import com.quatelix.basiclib.utils.TrialInfoUtils
import com.quatelix.maincourse.model.MainCourseThemeListData
import kotlinx.coroutines.CoroutineScope

/**
 * 查询专题列表，查询完成后传递专题列表给回调参数，由回调参数接收
 * @param callback 回调函数，可以传递查询的Theme列表
 */
class MainCourseViewModelQueryThemeCourseDatasClosure(
  private val callback: (data: MainCourseThemeListData?) -> Unit
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val data = scope.postThemeCourseList("/api/study-home/v1/learn/learningHome") {
      json("pageNum" to 1, "pageSize" to 200)
    }
    // Null data or a null trial time saves 0.
    TrialInfoUtils.Companion.saveTrialTime(data?.trialTime ?: 0L)
    callback(data)
  }
}
