/*
 * Holds a single rank value; doExtra does no post-processing.
 */
package com.quatelix.maincourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class RankInfo : IApiRespDoExtra {

    var rank: Int = 0

    override fun doExtra() {

    }

}
