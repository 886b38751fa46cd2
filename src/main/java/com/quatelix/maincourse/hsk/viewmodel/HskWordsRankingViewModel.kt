/*
 * Sends the HSK ranking screen's server calls: the rank summary, a page of the rank list, a user's
 * profile, a profile update and an upvote. Each call starts in scopeNetLife and reports its result
 * only through the callback the caller passes in. Each call's catch sends any thrown error to its
 * own companion handler. That handler first gives the callback its failure value, which is null or
 * false, and then logs the exception through the model.
 */
package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.drake.net.utils.NetCoroutineScope
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiListRespBean
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.LearnInfosUserData
import com.quatelix.maincourse.hsk.model.RankInfosResp
import com.quatelix.maincourse.hsk.model.RankUserInfosData
import unnamed.BaseViewModel

class HskWordsRankingViewModel : BaseViewModel() {

    /**
     * On success the message argument is null. A null bean gives null data, the same as a response
     * without a data field.
     */
    fun queryRankInfos(callback: (RankInfosResp?, String?) -> Unit) {
        scopeNetLife {
            val bean = Post<BaseApiRespBean<RankInfosResp>>("/api/study-home/v1/hskRank/userRankInfoV2").await()
            callback(bean?.data, null)
        }.catch { e -> onQueryRankInfosError(callback, this@HskWordsRankingViewModel, this, e) }
    }

    /**
     * The callback's first argument is the page that was asked for, so a caller can match a late
     * result to its request. The third argument is the server's msg on success and the exception
     * text on failure.
     */
    fun queryRankList(page: Int, callback: (Int, List<RankUserInfosData>?, String?) -> Unit) {
        scopeNetLife {
            val bean = Post<BaseApiListRespBean<RankUserInfosData>>("/api/study-home/v1/hskRank/rankListV2") {
                // Fills the request body, e.g. page 2 sends pageNum 2 and pageSize 30.
                addPagingParams(page, this)
            }.await()
            callback(page, bean?.data, bean?.msg)
        }.catch { e -> onQueryRankListError(callback, page, this@HskWordsRankingViewModel, this, e) }
    }

    fun queryUserProfile(userId: String, callback: (LearnInfosUserData?) -> Unit) {
        // The request runs in a separate block object built from the callback and userId. Only its
        // failures are handled here.
        scopeNetLife(block = HskWordsRankingViewModelQueryUserProfileClosure(callback, userId))
            .catch { e -> onQueryUserProfileError(callback, this@HskWordsRankingViewModel, this, e) }
    }

    fun updateUserInfo(userInfo: String, callback: (Boolean) -> Unit) {
        scopeNetLife(block = HskWordsRankingViewModelUpdateUserInfoClosure(callback, userInfo))
            .catch { e -> onUpdateUserInfoError(callback, this@HskWordsRankingViewModel, this, e) }
    }

    fun upvoteUser(userId: String, callback: (Boolean) -> Unit) {
        scopeNetLife(block = HskWordsRankingViewModelUpvoteUserClosure(callback, userId))
            .catch { e -> onUpvoteUserError(callback, this@HskWordsRankingViewModel, this, e) }
    }

    companion object {
        /**
         * Reports the failed page with null data and the exception's toString as the message. A
         * caller can then mark that one page as failed.
         */
        private fun onQueryRankListError(callback: (Int, List<RankUserInfosData>?, String?) -> Unit, page: Int, model: HskWordsRankingViewModel, scope: NetCoroutineScope, e: Throwable) {
            val error = e.toString()
            callback.invoke(page, null, error)

            model.log(msg = "--> queryRankList() error: $error")
        }

        /**
         * Both callback arguments are null, so unlike the rank list handler, the error text
         * reaches only the log.
         */
        private fun onQueryRankInfosError(callback: Function2<RankInfosResp?, String?, Unit>, model: HskWordsRankingViewModel, scope: NetCoroutineScope, e: Throwable) {
            callback.invoke(null, null)

            model.log(msg = "--> queryRankInfos() error: $e")
        }

        private fun onQueryUserProfileError(callback: (LearnInfosUserData?) -> Unit, model: HskWordsRankingViewModel, scope: NetCoroutineScope, e: Throwable) {
            callback.invoke(null)

            model.log(msg = "--> queryUserProfile() error: $e")
        }

        /**
         * False is the caller's only sign of failure. The exception text goes to the log and is
         * not passed on.
         */
        private fun onUpdateUserInfoError(callback: (Boolean) -> Unit, model: HskWordsRankingViewModel, scope: NetCoroutineScope, e: Throwable) {
            val error = e.toString()
            callback.invoke(false)

            model.log(msg = "--> updateUserInfo() error: $error")
        }

        /**
         * Works like onUpdateUserInfoError: the callback gets false and the cause is only logged.
         */
        private fun onUpvoteUserError(callback: (Boolean) -> Unit, model: HskWordsRankingViewModel, scope: NetCoroutineScope, e: Throwable) {
            val error = e.toString()
            callback.invoke(false)

            model.log(msg = "--> upvoteUser() error: $error")
        }

        // Ranking pages are fetched 30 entries at a time
        private fun addPagingParams(page: Int, request: BodyRequest) {
            // Paging goes in a JSON body, not in query parameters, and callers have no way to
            // change the page size.
            request.json(
                "pageNum" to page,
                "pageSize" to 30
            )
        }
    }
}
