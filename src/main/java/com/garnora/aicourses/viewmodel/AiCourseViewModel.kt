package com.garnora.aicourses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.garnora.aicourses.AiCourseConfigStore
import com.garnora.aicourses.model.AiConfigData
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import unnamed.BaseViewModel

/** The AI tutor page's config (tutor, level, switches): loaded from the server, kept in the shared store. */
class AiCourseViewModel : BaseViewModel() {

    private val mAiConfigLiveData = MutableLiveData<AiConfigData?>()

    /** the config loaded (null when loading failed) */
    fun getAiConfigLiveData(): LiveData<AiConfigData?> = mAiConfigLiveData

    fun loadAiConfig() {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<AiConfigData>>("/api/study-home/v1/ai/getConfig").await()
            val data = resp.data.takeIf { resp.isSuc() }
            if (data != null) {
                AiCourseConfigStore.Companion().getInstance().setConfig(data)
            }
            mAiConfigLiveData.value = data
        }.catch { mAiConfigLiveData.value = null }
    }
}
