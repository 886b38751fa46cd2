/*
 * Translates one tapped text: it posts the text as JSON on the IO dispatcher, hands the
 * translation and any failure message to the callback, then caches non-blank translations keyed by
 * the source text in a map held by a shared AtomicReference and the view model.
 */
package com.quatelix.maincourse.speak.viewmodel

import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.ZhAndTranslateData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SpeakScenarioLessonViewModelTranslateZhTextClosure(
    private val callback: (String?, String?) -> Unit,
    private val result: AtomicReference<MutableMap<String, String>?>,
    private val model: SpeakScenarioLessonViewModel,
    private val text: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: (BodyRequest) -> Unit = { addTextParam(text, it) }
        val deferred: NetDeferred<*> = NetDeferred(
            scope.async(Dispatchers.IO.plus(SupervisorJob())) {
                postTranslateZhText("/api/study-home/v1/majorCourse/clickWord", null, block)
            }
        )
        val response = deferred.await() as BaseApiRespBean<ZhAndTranslateData>?

        val translateText = response?.data?.translateText
        // The translation is passed even on failure; a null response yields two nulls.
        if (response?.isSuccess == true) {
            callback(translateText, null)
        } else {
            callback(translateText, response?.msg)
        }

        // 首次得到译文时创建缓存并交给 ViewModel
        translateText?.let {
            if (!it.isBlank()) {
                var map = result.get()
                if (map == null) {
                    val hashMap = java.util.LinkedHashMap<String, String>()
                    result.set(hashMap)
                    model.translateCache = hashMap
                    map = hashMap
                }
                // A repeated text replaces its earlier entry.
                map.put(text, it)
            }
        }
    }
}

private fun addTextParam(text: String, request: BodyRequest) {
    request.json("text" to text)
}
