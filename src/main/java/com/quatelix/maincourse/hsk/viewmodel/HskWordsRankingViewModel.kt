package com.quatelix.maincourse.hsk.viewmodel

import androidx.lifecycle.b
import com.drake.net.Post
import com.quatelix.basiclib.api.entity.BaseApiListRespBean
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.LearnInfosUserData
import com.quatelix.maincourse.hsk.model.RankInfosResp
import com.quatelix.maincourse.hsk.model.RankUserInfosData
import unnamed.BaseViewModel
import unnamed.c50
import unnamed.xh

class HskWordsRankingViewModel : BaseViewModel() {

    fun queryRankInfos(callback: (RankInfosResp?, String?) -> Unit) {
        b {
            val bean = Post<BaseApiRespBean<RankInfosResp>>("/api/study-home/v1/hskRank/userRankInfoV2").await()
            callback(bean?.data, null)
        }.k { e -> onQueryRankInfosError(callback, this@HskWordsRankingViewModel, this, e) }
    }

    fun queryRankList(page: Int, callback: (Int, List<RankUserInfosData>?, String?) -> Unit) {
        b {
            val bean = Post<BaseApiListRespBean<RankUserInfosData>>("/api/study-home/v1/hskRank/rankListV2") {
                addPagingParams(page, this)
            }.await()
            callback(page, bean?.data, bean?.msg)
        }.k { e -> onQueryRankListError(callback, page, this@HskWordsRankingViewModel, this, e) }
    }

    fun queryUserProfile(userId: String, callback: (LearnInfosUserData?) -> Unit) {
        b(block = HskWordsRankingViewModelQueryUserProfileClosure(callback, userId))
            .k { e -> onQueryUserProfileError(callback, this@HskWordsRankingViewModel, this, e) }
    }

    fun updateUserInfo(userInfo: String, callback: (Boolean) -> Unit) {
        b(block = HskWordsRankingViewModelUpdateUserInfoClosure(callback, userInfo))
            .k { e -> onUpdateUserInfoError(callback, this@HskWordsRankingViewModel, this, e) }
    }

    fun upvoteUser(userId: String, callback: (Boolean) -> Unit) {
        b(block = HskWordsRankingViewModelUpvoteUserClosure(callback, userId))
            .k { e -> onUpvoteUserError(callback, this@HskWordsRankingViewModel, this, e) }
    }

    companion object {
        private fun onQueryRankListError(callback: (Int, List<RankUserInfosData>?, String?) -> Unit, page: Int, model: HskWordsRankingViewModel, scope: xh, e: Throwable) {
            val error = e.toString()
            callback.invoke(page, null, error)

            model.log(msg = "--> queryRankList() error: $error")
        }

        private fun onQueryRankInfosError(callback: Function2<RankInfosResp?, String?, Unit>, model: HskWordsRankingViewModel, scope: xh, e: Throwable) {
            callback.invoke(null, null)

            model.log(msg = "--> queryRankInfos() error: $e")
        }

        private fun onQueryUserProfileError(callback: kotlin.jvm.functions.Function1<LearnInfosUserData?, Unit>, model: HskWordsRankingViewModel, scope: xh, e: Throwable) {
            callback.invoke(null)

            model.log(msg = "--> queryUserProfile() error: $e")
        }

        private fun onUpdateUserInfoError(callback: kotlin.jvm.functions.Function1<Boolean, Unit>, model: HskWordsRankingViewModel, scope: xh, e: Throwable) {
            val error = e.toString()
            callback.invoke(false)

            model.log(msg = "--> updateUserInfo() error: $error")
        }

        private fun onUpvoteUserError(callback: kotlin.jvm.functions.Function1<Boolean, Unit>, model: HskWordsRankingViewModel, scope: xh, e: Throwable) {
            val error = e.toString()
            callback.invoke(false)

            model.log(msg = "--> upvoteUser() error: $error")
        }

        // Ranking pages are fetched 30 entries at a time
        private fun addPagingParams(page: Int, request: c50) {
            request.A(
                "pageNum" to page,
                "pageSize" to 30
            )
        }
    }
}
