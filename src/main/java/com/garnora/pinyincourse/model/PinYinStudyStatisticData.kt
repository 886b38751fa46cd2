package com.garnora.pinyincourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * Holds an accuracy rate with no JSON mapping and no post-processing.
 */
class PinYinStudyStatisticData : IApiRespDoExtra {

    var accuracyRate: Int = 0

    override fun doExtra() {

    }

}
