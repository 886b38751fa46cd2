package com.quatelix.maincourse.levelreading.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.RequestDeferred
import unnamed.ViewUtils

class LevelReadingStudyViewModelFavoriteWordOrNotClosure(
    private val callback: (Boolean) -> Unit,
    private val lessonId: Int,
    private val sentenceId: Int,
    private val word: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val respBean = RequestDeferred(
            scope.async(Dispatchers.IO + SupervisorJob()) {
                favoriteWordPost(
                    "/api/study-home/v1/gradedReading/favorite",
                    null
                ) {
                    it.addParams(
                        "lessonId" to lessonId,
                        "sentenceId" to sentenceId,
                        "word" to word
                    )
                }
            }
        ).await()
        val isSuccess = ViewUtils.isSuccess(respBean)
        callback(isSuccess)
    }
}
