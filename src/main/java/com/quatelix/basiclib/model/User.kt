package com.quatelix.basiclib.model

/** The signed-in user, as the server sends it (userDetail) and as it is kept locally. */
class User {
    var userId: String? = null
    var account: String? = null
    var token: String? = null
    var nickName: String? = null
    var avatarUrl: String? = null
    /**
     * Read as sent; it is not computed from vipStartTime and vipEndTime.
     */
    var isVip: Boolean = false
    var vipStartTime: Long = 0L
    var vipEndTime: Long = 0L
    /** days of membership left; below 0 the days since it ended (as userDetail sends it) */
    var vipRemainDays: Int = 0
    /** 1 once the user has ordered the free-trial subscription */
    var freeTrialState: Int = 0
    var learnedWordCount: Int = 0
    var readingCount: Int = 0
    var dayStreakCount: Int = 0
    var learnedTime: Long = 0L
    var msgCount: Int = 0
    var isEnableReminded: Boolean = false
    var remindDaysFlag: String = ""
    var remindTime: String? = null
    var canGobackOldCourse: Boolean = false
    var isUseHsk3: Boolean = false
    /** the other platforms' accounts bound to this one (settings can unbind each) */
    var bindPlatforms: MutableList<BindPlatformInfos>? = null
    /** true for the copy that came from userDetail (the local extras are kept over it) */
    var inDetails: Boolean = false

    /**
     * Only 1 counts; any other value means not ordered.
     */
    fun isOrderedFreeTrialVip() = freeTrialState == 1

    /** Keeps what only this device knows (the login token) from the copy stored before. */
    fun updateFrom(old: User?) {
        if (old == null) return
        // Only null or empty fields take the stored values; what the server sent wins. Example: a
        // detail without a token keeps the stored token.
        if (token.isNullOrEmpty()) token = old.token
        if (account.isNullOrEmpty()) account = old.account
    }
}
