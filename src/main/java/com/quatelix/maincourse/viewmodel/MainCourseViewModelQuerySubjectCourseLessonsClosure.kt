/*
 * Requests one page of lessons for a theme and passes the result to the callback, always with a
 * null exception. It then clears the view model's refresh-or-load-more flag.
 */
package com.quatelix.maincourse.viewmodel

import com.quatelix.maincourse.model.SubjectLessonListData
import kotlinx.coroutines.CoroutineScope

/**
 * 查询指定专题的课程列表，查询完成后使用回调函数回传课程列表
 * @param callback (课程所属专题的课程列表，异常信息)
 */
class MainCourseViewModelQuerySubjectCourseLessonsClosure(
  private val callback: (data: SubjectLessonListData?, exception: Any?) -> Unit,
  private val viewModel: MainCourseViewModel,
  private val themeItemId: String,
  private val pageNum: Int
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    callback(scope.postSubjectLessonList("/api/study-home/v1/learn/listLesson") {
      json("id" to themeItemId, "pageNum" to pageNum, "pageSize" to 20)
    }, null)
    // Skipped if the request throws, so the flag is then left unchanged.
    viewModel.isRefreshOrLoadMore = false
  }
}
