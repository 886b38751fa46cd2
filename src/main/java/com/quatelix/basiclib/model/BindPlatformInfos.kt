package com.quatelix.basiclib.model

/** A platform account bound to the user (User.bindPlatforms): its register channel, its name and its e-mail. */
class BindPlatformInfos {
    /**
     * 0 until the server sends a channel.
     */
    var registerChannel: Int = 0
    var platform: String = ""
    var email: String? = null
}
