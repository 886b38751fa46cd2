/*
 * One weekday choice: a label resource, an index and a selection flag; doExtra does nothing.
 */
package com.garnora.chinesia.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class WeekDayInfoData: IApiRespDoExtra {
    var dayTextRes: Int = 0
    var dayIndex: Int = 0
    var isSelected: Boolean = false

    override fun doExtra() {
    }
}
