package com.garnora.chinesia.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.garnora.chinesia.R
import com.garnora.chinesia.model.SurveyCommitData
import com.garnora.chinesia.model.SurveyOptionData
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.languagelib.R as LanguageR
import unnamed.BaseViewModel

/** The survey pages' data: the options of the "where did you hear about us" page, and sending the answers. */
class SurveyViewModel : BaseViewModel() {

    /** the channels a user may have heard of the app through; "friends or family" is a choice of its own */
    fun getOptions(): List<SurveyOptionData> = listOf(
        option(1, LanguageR.string.youtube, R.mipmap.youtube_ic),
        option(2, LanguageR.string.tiktok, R.mipmap.tiktok_ic),
        option(3, LanguageR.string.facebook, 0),
        option(4, LanguageR.string.google_store, 0),
        option(5, LanguageR.string.search_engine, R.mipmap.option_search_ic),
        option(6, LanguageR.string.friends_or_family, R.mipmap.option_4_friends_ic, true),
    )

    /** sends the answers of survey pages; [callback] gets whether the server took them, and its message */
    fun submitSurvey(answers: List<SurveyCommitData>, callback: (Boolean, String?) -> Unit) {
        scopeNetLife {
            // All answers go in one request as the "surveys" list. AppSurveysView sends one page
            // per call.
            val bean = Post<BaseApiRespBean<Any?>>(PATH_SUBMIT_SURVEY) { json("surveys" to answers) }.await()
            // Uses the server's own verdict, so a response with isSuccess false still reports
            // failure with its message.
            callback(bean.isSuccess, bean.msg)
        }.catch {
            // Network or parse failures report false with the exception's message, which may be
            // null.
            callback(false, it.message)
        }
    }

    /**
     * isSingleChoice is false unless given. Only "friends or family" sets it.
     */
    private fun option(id: Int, titleRes: Int, iconRes: Int, isSingleChoice: Boolean = false) = SurveyOptionData().also {
        it.id = id
        it.titleRes = titleRes
        it.iconRes = iconRes
        it.isSingleChoice = isSingleChoice
    }

    companion object {
        const val PATH_SUBMIT_SURVEY = "/api/study-user/v1/user/submitSurvey"
    }
}
