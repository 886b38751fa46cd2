package com.quatelix.basiclib.model

/** What a login returns: who signed in, with which token and platform. */
class UserInitData {
    var userId: String? = null
    var account: String? = null
    var token: String? = null
    var loginTime: Long = 0L
    var loginPlatformType: String? = null
    var showSurveyPageIdsStr: String? = null

    /**
     * Only id, account and token are carried; the other fields keep their defaults, so the user is
     * not VIP.
     */
    fun convertToUser() = User().also {
        it.userId = userId
        it.account = account
        it.token = token
    }
}
