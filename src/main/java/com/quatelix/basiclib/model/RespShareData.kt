package com.quatelix.basiclib.model

/** What the server returns for a pushed share: the key to report the share with, and its link. */
class RespShareData {
    /**
     * Null when the server sent none; check before reporting the share.
     */
    var shareKey: String? = null
    var shareUrl: String? = null
}
