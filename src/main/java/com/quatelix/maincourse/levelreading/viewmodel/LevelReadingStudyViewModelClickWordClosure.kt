/*
 * Asks the server for details of a tapped word in a lesson sentence, completes the returned data
 * with local context, and hands it to the callback. The request runs on Dispatchers.IO and is
 * awaited here. A result is stored in LevelReadingStudyViewModel.cache only when it ends up with
 * pinyin.
 */
package com.quatelix.maincourse.levelreading.viewmodel

import com.quatelix.maincourse.levelreading.model.LevelReadingClickWordData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.StringUtils
import com.drake.net.internal.NetDeferred

class LevelReadingStudyViewModelClickWordClosure(
    private val callback: (LevelReadingClickWordData?) -> Unit,
    private val lessonId: Int,
    private val sentenceId: Int,
    private val word: String,
    private val pinyin: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The new SupervisorJob becomes the parent of the async, so a failed request does not
        // cancel the caller's scope; its exception is rethrown by await instead.
        val respBean = NetDeferred(
            scope.async(
                Dispatchers.IO + SupervisorJob(),
                block = LevelReadingStudyViewModelClickWordInvokeSuspendInlinedPostDefaultClosure1x1(
                    "/api/study-home/v1/gradedReading/clickWord",
                    null
                ) {
                    it.json(
                        "lessonId" to lessonId,
                        "sentenceId" to sentenceId,
                        "word" to word
                    )
                }
            )
        ).await()
        var data = respBean?.data
        data?.let {
            // A pinyin passed by the caller takes precedence over the one from the server.
            if (!StringUtils.isEmpty(pinyin)){
                data.pinyin = pinyin
            }
            // A word without pinyin is reported as no result
            if (StringUtils.isEmpty(data.pinyin)) {
                callback(null)
                // Returns from invoke, not just from let, so neither the cache write nor the final
                // callback is reached.
                return
            }

            data.zhName = word
            data.belongLessonId = lessonId
            data.belongSentenceId = sentenceId
            data.doExtra()
            // Overwrites any earlier entry under the same key, so only the latest clicked word is
            // kept.
            LevelReadingStudyViewModel.cache[LevelReadingStudyViewModel.clickWordKey] = it
        }
        // Also reached with null when the response or its data is null.
        callback(data)
    }
}
