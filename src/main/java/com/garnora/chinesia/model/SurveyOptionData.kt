/*
 * A survey option with an id, title and icon resources, and a single-choice flag; doExtra does
 * nothing.
 */
package com.garnora.chinesia.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class SurveyOptionData: IApiRespDoExtra {
    var id: Int = 0
    var titleRes: Int = 0
    var iconRes: Int = 0
    var isSingleChoice: Boolean = false

    override fun doExtra() {
    }
}
