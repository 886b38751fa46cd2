package com.quatelix.maincourse.speak.viewmodel

import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.ZhAndTranslateData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import unnamed.Awaitable
import unnamed.CoroutineDeferred
import unnamed.DispatcherProvider
import unnamed.JobFactory
import unnamed.NetRequest

class SpeakScenarioLessonViewModelTranslateZhTextClosure(
    private val callback: (String?, String?) -> Unit,
    private val result: AtomicReference<MutableMap<String, String>?>,
    private val model: SpeakScenarioLessonViewModel,
    private val text: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: (NetRequest) -> Unit = { addTextParam(text, it) }
        val deferred: Awaitable = CoroutineDeferred(
            scope.async(DispatcherProvider.requestDispatcher().plus(JobFactory.newJob())) {
                postTranslateZhText("/api/study-home/v1/majorCourse/clickWord", null, block)
            }
        )
        val response = deferred.await() as BaseApiRespBean<ZhAndTranslateData>?

        val translateText = response?.data?.translateText
        if (response?.isSuccess() == true) {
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
                    model.setTranslateCache(hashMap)
                    map = hashMap
                }
                map.put(text, it)
            }
        }
    }
}

private fun addTextParam(text: String, request: NetRequest) {
    request.addParam("text" to text)
}
