/*
 * Fetches dialog messages and hands the data to callback1 first. It then stores the app-comment
 * flag and shows the view model's hint dialog when the data asks for it.
 */
package com.quatelix.maincourse.viewmodel

import com.quatelix.maincourse.model.HintMsgData
import unnamed.AppConfig
import kotlinx.coroutines.CoroutineScope

class MainCourseViewModelQueryHintDialogInfosClosure2(
  private val callback1: ((data: HintMsgData?) -> Unit)?,
  private val viewModel: MainCourseViewModel
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val hintMsgData = scope.postHintDialogMessage("/api/study-user/v1/user/listDialogMessage")?.data
    callback1?.invoke(hintMsgData)
    // With null data, callback1 still receives null and nothing else changes.
    hintMsgData?.let { data ->
      AppConfig.showAppComment = data.isShowAppComment
      if (data.isWillShowHint()) {
        viewModel.hintDialogHandler?.show(data)
      }
    }
  }
}
