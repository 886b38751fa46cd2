/*
 * Pairs the string theClickWord with start and end indices that getRangeInfo exposes; both default
 * to -1 until set.
 */
package com.quatelix.maincourse.scenecourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

import kotlin.Pair

import unnamed.RangeInfoProvider

class ClickWordMapRangeIndex : IApiRespDoExtra, RangeInfoProvider {
    var theClickWord = ""
    var startIndex = -1
    var endIndex = -1
    /**
     * Both values are always non-null here, including the -1 defaults.
     */
    override fun getRangeInfo(): Pair<Int?, Int?> {
        return Pair(startIndex, endIndex);
    }

    override fun doExtra() {
    }

    override fun toString(): String {
        return "ClickWordMapRangeIndex(theClickWord='$theClickWord', startIndex=$startIndex, endIndex=$endIndex)"
    }
}
