/*
 * Holds one typed piece of display text with an index that starts at 1; doExtra does nothing.
 */
package com.quatelix.maincourse.scenecourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class TextPatternInfo : IApiRespDoExtra {
    var textType: Int = 0
    var text: CharSequence = ""
    var index: Int = 1
    override fun doExtra() {

    }
}
