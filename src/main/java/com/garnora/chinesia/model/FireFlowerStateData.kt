/*
 * Holds one fire-flower cell's neighbour-continuation flags, current lit flag and streak state;
 * doExtra does nothing.
 */
package com.garnora.chinesia.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class FireFlowerStateData: IApiRespDoExtra {
    var isContinuedLast: Boolean = false
    var isContinuedNext: Boolean = false

    var isNowFireLighted: Boolean = false

    //连续性状态
    var streakState: Int = 0

    override fun doExtra() {
    }
}
