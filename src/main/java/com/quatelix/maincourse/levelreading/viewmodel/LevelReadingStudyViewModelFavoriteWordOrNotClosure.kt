/*
 * Posts a word with its lesson and sentence ids to the favorite endpoint and reports to the
 * callback what isSuccess returns for the reply.
 */
package com.quatelix.maincourse.levelreading.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.isSuccess
import com.drake.net.internal.NetDeferred

class LevelReadingStudyViewModelFavoriteWordOrNotClosure(
    private val callback: (Boolean) -> Unit,
    private val lessonId: Int,
    private val sentenceId: Int,
    private val word: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val respBean = NetDeferred(
            scope.async(Dispatchers.IO + SupervisorJob()) {
                favoriteWordPost(
                    "/api/study-home/v1/gradedReading/favorite",
                    null
                ) {
                    it.json(
                        "lessonId" to lessonId,
                        "sentenceId" to sentenceId,
                        "word" to word
                    )
                }
            }
        ).await()
        val isSuccess = isSuccess(respBean)
        // The callback runs after await resumes, in the caller's context rather than on the IO
        // dispatcher.
        callback(isSuccess)
    }
}
