package com.quatelix.basiclib.model

/** The VIP period the server grants after a verified purchase. */
class VipInfos {
    /**
     * Both 0 until the server sets them.
     */
    var vipBeginTime: Long = 0L
    var vipEndTime: Long = 0L
}
